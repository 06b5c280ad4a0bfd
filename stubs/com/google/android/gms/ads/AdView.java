// Stand-in for Google Mobile Ads' AdView (the real SDK isn't served here): loadAd shows a plain
// banner placeholder, a "광고" label on a solid background, at the ad size's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }


    /** Like the real view, needs the ad unit id and size set first. */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        float density = getResources().getDisplayMetrics().density;

        TextView label = new TextView(getContext());
        label.setText("광고");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        label.setGravity(Gravity.CENTER);

        removeAllViews();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.getHeight() * density)));
    }
}
