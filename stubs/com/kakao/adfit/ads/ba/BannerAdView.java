// Stand-in for Kakao AdFit's BannerAdView (the AdFit SDK isn't served here): loadAd shows a plain
// placeholder, "AdFit 광고" on a solid background, and answers onAdLoaded on the main looper; a tap
// on the placeholder answers onAdClicked. After destroy() nothing loads or answers.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {

    private String clientId;
    private AdListener adListener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;

        TextView label = new TextView(getContext());
        label.setText("AdFit 광고");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x3C, 0x1E, 0x1E));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });

        removeAllViews();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(50 * density)));

        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
