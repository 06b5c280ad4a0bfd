/*
 * Caches the views of a list row so that binding does not repeat view lookups. The favorites
 * adapter and the main-list adapter both use it, each with its own row layout.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.gnThemeLoad.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

  public View      container;
  public ImageView ivThumb;
  public TextView  tvTopTitle;
  public TextView  tvTopMid;
  public TextView  tvBotMid;
  public TextView  tvBotLeft;
  public TextView  tvBotRight;
  public View      layDist;
  public TextView  tvDist;
  public TextView  tvNoList;
  public View      layDel;

  public ItemViewHolder(@NonNull View v) {
    super(v);

    // An id missing from the inflated layout leaves its field null, so each adapter may use only
    // the fields its own layout defines.
    container = v.findViewById(R.id.list_container);
    ivThumb = v.findViewById(R.id.list_iv_thumb);
    tvTopTitle = v.findViewById(R.id.list_tv_top);
    tvTopMid = v.findViewById(R.id.list_tv_top_mid);
    tvBotMid = v.findViewById(R.id.list_tv_bot_mid);
    tvBotLeft = v.findViewById(R.id.list_tv_bot_left);
    tvBotRight = v.findViewById(R.id.list_tv_bot_right);
    layDist = v.findViewById(R.id.list_lay_dist);
    tvDist = v.findViewById(R.id.list_tv_dist);
    tvNoList = v.findViewById(R.id.list_tv_no_item);
    layDel = v.findViewById(R.id.list_lay_del);
  }
}
