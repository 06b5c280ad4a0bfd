// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the real SDK isn't served
// here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
