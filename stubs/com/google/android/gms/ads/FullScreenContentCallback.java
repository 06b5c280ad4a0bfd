// Stand-in for Google Mobile Ads' FullScreenContentCallback (the real SDK isn't served here):
// empty callbacks to override.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
