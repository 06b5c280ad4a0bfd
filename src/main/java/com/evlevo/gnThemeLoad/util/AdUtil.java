/*
 * Sets up banner and interstitial ads from two ad SDKs through one lazily created shared instance.
 * Banner callers either pass a Kakao AdFit or Google AdView they already have, to be configured
 * and loaded, or pass a container that gets a new Google AdView sized as an anchored adaptive
 * banner across the screen width. Every Google path sets the request configuration with the
 * build's test device IDs before loading. The interstitial path loads one ad, keeps it in a field
 * and reports readiness, load failure and completion through a three-method callback interface.
 */
package com.evlevo.gnThemeLoad.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.evlevo.gnThemeLoad.BuildConfig;

import java.util.Arrays;

public class AdUtil {
    public static final String TAG_FULL_AD = "FULL_AD";

    private static String TAG = "AdUtil";
    private static AdUtil instance = null;
    private static final String KEY_SHARED_CURRENT_DATE = "KEY_SHARED_CURRENT_DATE";

    /**
     * The null check and the creation are not synchronized, so the single instance holds only when
     * calls come from one thread.
     */
    public static AdUtil getInstance() {
        if (instance == null) {
            instance = new AdUtil();
        }
        return instance;
    }

    /**
     * A null view throws before any SDK call. Otherwise it sets the client ID, attaches a listener
     * that only logs the load, the failure code and the click, and then starts the load.
     */
    public void initAdfit(BannerAdView view) {
        if(view == null)
            throw new NullPointerException("광고가 view를 확인해주세요.");
        // 배너 광고 컴포넌트
        view.setClientId("YOUR_ADFIT_CLIENT_ID");
        view.setAdListener(new com.kakao.adfit.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: Banner is loaded");
            }

            @Override
            public void onAdFailed(int i) {
                Log.d(TAG, "Failed to load banner : errorCode =  "+ i);
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked: Banner is clicked");
            }
        });
        view.loadAd();
    }

    /**
     * Loads a default request into an AdView the caller already has, so the ad unit and size must
     * already be set on that view. Unlike addAdmob, it does not call MobileAds.initialize.
     */
    public void initAdmob(Activity act, AdView mAdView) {
        if(mAdView == null)
            throw new NullPointerException("광고가 view를 확인해주세요.");

        // Test device IDs are set before the request is built and loaded, so that the listed
        // devices receive test ads.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(BuildConfig.array_test_device)).build();
        MobileAds.setRequestConfiguration(configuration);


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Creates a new AdView for the given unit ID, makes the container visible and appends the
     * view, then sizes and loads it. Initialization starts asynchronously and is not awaited
     * before the load. A null container throws before any SDK call, and each call adds one more
     * AdView to the container.
     */
    public void addAdmob(Activity act, String adUnitId, ViewGroup vg) {
        if(vg == null)
            throw new NullPointerException("광고가 view를 확인해주세요.");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(BuildConfig.array_test_device)).build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "onInitializationComplete: " + initializationStatus.getAdapterStatusMap());
            }
        });

        AdView mAdView = new AdView(act);
        mAdView.setAdUnitId(adUnitId);

        vg.setVisibility(View.VISIBLE);
        vg.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();


        // Use the full screen width for the adaptive banner.
        AdSize adSize = getAdSize(act);
        Log.d(TAG, "addAdmob: "+adSize);
        // The size is set before loadAd is called, and it is computed from the activity's current
        // display.
        mAdView.setAdSize(adSize);

        // Load the adaptive banner ad.
        mAdView.loadAd(adRequest);

    }


    /**
     * Converts the display width from pixels to density-independent units and truncates it. For
     * example, 1080 px at density 2.75 gives 392 dp. The SDK is then asked for an anchored
     * adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize(Activity act) {
        // Determine the screen width to use for the ad width.
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);




        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);

    }

    /**
     * Holds the most recently loaded interstitial. It is set on a successful load, passed to
     * onReady, and set to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;


    // 큰 광고 사용하기 시작
    public interface FullAdReadyCallback{
        /**
         * onReady receives the loaded ad for the caller to show. onLoadFail reports a load error.
         * onComplete fires when a shown ad is dismissed or fails to show.
         */
        public void onReady(InterstitialAd mInterstitialAd);
        public void onLoadFail();
        public void onComplete();
    }

    /**
     * Starts SDK initialization without waiting for it, sets the test device IDs, then loads an
     * interstitial for a fixed unit ID. The outcome arrives later through one of the two load
     * callbacks.
     */
    public void initAdmobFull(Activity act, FullAdReadyCallback callback){
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(BuildConfig.array_test_device)).build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(act, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // onReady is called before the full-screen callback below is attached to
                        // the ad.
                        callback.onReady(mInterstitialAd);

                        // Both the dismissed path and the failed-to-show path call onComplete, so
                        // the caller continues whichever way the ad ends. The shown and impression
                        // events only log.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++ onAdFailedToShowFullScreenContent ++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");

                                callback.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++ onAdShowedFullScreenContent ++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++ onAdDismissedFullScreenContent ++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");

                                callback.onComplete();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++ onAdImpression ++++++++++++++++++");
                                Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "onAdFailedToLoad message  : " + loadAdError.getMessage());
                        // Clearing the field drops any earlier ad after a failed load. Only
                        // onLoadFail is called here, not onComplete.
                        mInterstitialAd = null;
                        callback.onLoadFail();
                    }
                });

    }
}
