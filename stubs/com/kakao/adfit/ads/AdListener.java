// Stand-in for Kakao AdFit's AdListener (the AdFit SDK isn't served here).
package com.kakao.adfit.ads;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
