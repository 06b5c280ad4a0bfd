// Stand-in for Google Mobile Ads' NativeAd (the real SDK isn't served here): only the headline,
// which the ad placeholders show.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd ad);
    }
}
