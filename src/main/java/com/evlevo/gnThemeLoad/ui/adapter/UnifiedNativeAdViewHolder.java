/*
 * Holds the template view of a native-ad row; setAdView hands that row's native ad object to the
 * template.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;

public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

  private TemplateView template;
  private NativeAdView adView;

  public NativeAdView getAdView() {
    return adView;
  }

  public void setAdView(ListItem item) {
    template.setNativeAd(item._admobTemplateView);
  }

  UnifiedNativeAdViewHolder(View view) {
    super(view);
    // setAdView relies on this lookup of R.id.ad_view; if the layout lacks that id, template stays
    // null and binding throws.
    template = view.findViewById(R.id.ad_view);
  }
}
