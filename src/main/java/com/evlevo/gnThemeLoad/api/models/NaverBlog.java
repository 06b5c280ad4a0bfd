/*
 * A data holder for one Naver blog result. Gson sets the private fields from the JSON keys of the
 * same names, and any missing key leaves its field null.
 */
package com.evlevo.gnThemeLoad.api.models;

/** One item of the Naver blog search answer ({"items":[...]}); postdate is yyyyMMdd. Parsed with Gson. */
public class NaverBlog {

    private String title;
    private String link;
    private String description;
    private String bloggername;
    private String bloggerlink;
    private String postdate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBloggerlink() {
        return bloggerlink;
    }

    public String getPostdate() {
        return postdate;
    }

    /**
     * This is the only setter, so postdate is the one field a caller can rewrite after parsing.
     */
    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    @Override
    public String toString() {
        // link and bloggername have no getters, so this string is the only place they appear.
        return "NaverBlog{title='" + title + "', bloggername='" + bloggername + "', link='" + link
                + "', bloggerlink='" + bloggerlink + "', postdate='" + postdate + "'}";
    }
}
