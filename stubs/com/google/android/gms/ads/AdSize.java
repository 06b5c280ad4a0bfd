// Stand-in for Google Mobile Ads' AdSize (the real SDK isn't served here): a width and height in
// dp; the anchored adaptive height is taken from the current screen height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private static final int MIN_ANCHORED_HEIGHT_DP = 50;
    private static final int MAX_ANCHORED_HEIGHT_DP = 90;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width as given; height 15% of the screen height in the current orientation, kept within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        int heightDp = Math.round(screenHeightDp * 0.15f);
        heightDp = Math.max(MIN_ANCHORED_HEIGHT_DP, Math.min(MAX_ANCHORED_HEIGHT_DP, heightDp));
        return new AdSize(widthDp, heightDp);
    }


    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height + " dp";
    }
}
