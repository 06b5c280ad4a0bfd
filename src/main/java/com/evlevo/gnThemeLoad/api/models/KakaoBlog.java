/*
 * A data holder that Gson fills for one Kakao blog result. Each field takes the JSON key of the
 * same name and stays null when that key is absent.
 */
package com.evlevo.gnThemeLoad.api.models;

/** One document of the Kakao blog search answer ({"documents":[...]}); parsed with Gson. */
public class KakaoBlog {

    private String title;
    private String contents;
    private String url;
    private String blogname;
    private String thumbnail;
    private String datetime;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * blogname has no getter and appears only here. contents is left out of the string.
     */
    @Override
    public String toString() {
        return "KakaoBlog{title='" + title + "', blogname='" + blogname + "', url='" + url
                + "', thumbnail='" + thumbnail + "', datetime='" + datetime + "'}";
    }
}
