package com.evlevo.gnThemeLoad.api.models;

/** One nearby tour spot of the admin server's answer ({"items":[...]}); distance is in metres. Parsed with Gson. */
public class TourItem {

    private String title;
    private String addr1;
    private String addr2;
    private String firstimage;
    private String overview;
    private String distance;

    public String getTitle() {
        return title;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getFirstimage() {
        return firstimage;
    }

    public String getOverview() {
        return overview;
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "TourItem{title='" + title + "', addr1='" + addr1 + "', distance='" + distance + "'}";
    }
}
