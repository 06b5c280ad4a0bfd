// Stand-in for Google Mobile Ads' AdLoader (the real SDK isn't served here): loadAds hands the
// native-ad listener `count` ads headed "광고 1", "광고 2", ..., one main-looper post each; an invalid
// request loads none. isLoading() turns false just before the last ad is handed over.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * This stub makes no request and ignores the AdRequest. It posts placeholder ads to the main
     * looper instead of loading real ones, and it reports no failure when the unit id is blank or
     * the count is below 1.
     */
    public void loadAds(AdRequest request, final int count) {
        if (adUnitId == null || adUnitId.trim().isEmpty() || count < 1) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        loading = true;
        for (int i = 1; i <= count; i++) {
            final NativeAd ad = new PlaceholderNativeAd("광고 " + i);
            final boolean last = i == count;
            handler.post(() -> {
                if (last) {
                    loading = false;
                }
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(ad);
                }
            });
        }
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static class PlaceholderNativeAd extends NativeAd {

        private final String headline;

        PlaceholderNativeAd(String headline) {
            this.headline = headline;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public String toString() {
            return "NativeAd{headline=" + headline + "}";
        }
    }
}
