// Stand-in for Google Mobile Ads' AdListener (the real SDK isn't served here): empty callbacks to
// override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
