// Stand-in for Google's native ad TemplateView (the nativetemplates library isn't served here):
// setNativeAd shows a plain placeholder, "광고" and the ad's headline on a solid background.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The library's TemplateView fills the headline, icon, media and other views of its inflated
     * template from the ad. This stub only puts in one text label.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        String headline = ad == null ? null : ad.getHeadline();
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        TextView label = new TextView(getContext());
        label.setText(headline == null ? "광고" : "광고 · " + headline);
        label.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        label.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xC4));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(padding, padding, padding, padding);

        removeAllViews();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
