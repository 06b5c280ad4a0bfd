// Stand-in for Google Play services' LocationRequest (play-services-location isn't served here):
// interval, fastest interval and priority. Defaults: one hour, a sixth of that, balanced power.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }



    @Override
    public String toString() {
        return "LocationRequest{interval=" + interval + ", fastestInterval=" + fastestInterval
                + ", priority=" + priority + "}";
    }
}
