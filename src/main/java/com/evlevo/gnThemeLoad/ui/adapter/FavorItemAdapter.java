/*
 * Shows favorite items in a RecyclerView, each row with a thumbnail, text fields, an optional
 * distance and a delete control. setData dispatches DiffUtil updates and then refills the backing
 * list in place. The delete dialog removes an entry from the database through FavoriteRepository
 * and from the list at the holder's current adapter position. sortDataByCategoryDirection reorders
 * the same list in place by title or by distance. Row taps call moveDetailActivity on the context,
 * which is cast to MainActivity, so the adapter must be built with a MainActivity.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.data.db.Favorite;
import com.evlevo.gnThemeLoad.data.db.FavoriteRepository;
import com.evlevo.gnThemeLoad.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FavorItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

  private String TAG = FavorItemAdapter.class.getSimpleName();
  private Context context;
  private List<ListItem> itemList = new ArrayList<>();
  private int category;
  private MainActivity activity;

  private final int DIRECTION_UP   = 0;        // 1->9, ㄱ->ㅎ, 근거리->원거리
  private final int DIRECTION_DOWN = 1;        // 9->1, ㅎ->ㄱ, 원거리->근거리
  /**
   * Both comparators read this at compare time, so it has to be set before a sort starts;
   * sortDataByCategoryDirection does that.
   */
  private int       CURRENT_DIRECTION         = DIRECTION_UP;

  public FavorItemAdapter(Context context) {
    this.context = context;
    // The cast throws ClassCastException if the context is not a MainActivity.
    activity = (MainActivity) context;
  }

  public void setData(List<ListItem> _items) {
    ListDiffCallback listDiff = new ListDiffCallback(_items, this.itemList);
    DiffUtil.calculateDiff(listDiff).dispatchUpdatesTo(this);

    // The list is cleared and refilled rather than reassigned, so the delete and sort code keep
    // working on the same list object.
    this.itemList.clear();
    this.itemList.addAll(_items);
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context)
        .inflate(R.layout.cell_frg_favor_item, parent, false);
    return new ItemViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return itemList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

    // The click listener below captures this item, so a tap opens the item that was bound at this
    // point.
    ListItem item = itemList.get(position);

    Glide.with(context).load(item._thumb).into(holder.ivThumb);

    holder.tvTopTitle.setText(item._topTitle);
    holder.tvTopMid.setText(item._topTitle);
    holder.tvTopMid.setText(item._midTopIntro);
    holder.tvBotMid.setText(item._midBotAddr);
    holder.tvBotLeft.setText(item._botLeft);
    holder.tvBotRight.setText(item._botRight);

    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        activity.moveDetailActivity(item);
      }
    });

    // Deletion waits for confirmation; the negative button just closes the dialog.
    holder.layDel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("즐겨찾기");
        builder.setMessage("즐겨찾기에서 삭제하시겠습니까?");
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            // the bound position may be stale after earlier removals
            int currentPosition = holder.getAdapterPosition();
            // NO_POSITION means the row is no longer in the adapter, for example because it was
            // already removed, so nothing is deleted.
            if (currentPosition == RecyclerView.NO_POSITION) {
              return;
            }

            ListItem _item = itemList.get(currentPosition);
            String nowDate =
                DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            // The Favorite is built from the row's id and category, plus the current time
            // formatted as yyyy-MM-dd HH:mm:ss.
            Favorite favoriteData = new Favorite(_item._itemId, _item._cat, nowDate);

            new FavoriteRepository(context).delete(favoriteData);

            itemList.remove(currentPosition);
            // Notifying only the removed row lets the RecyclerView shift the later rows, whose
            // holders then report their new adapter positions.
            notifyItemRemoved(currentPosition);

            Toast
                .makeText(context, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
          }
        });
        builder.create().show();
      }
    });


        /*================================================
        * 거리 표시
        *================================================*/
    if (MainApplication.myLocation != null) {
      // Distance views are switched only when a location is known; with no location a recycled
      // holder keeps whatever visibility it had before.
      holder.layDist.setVisibility(MainApplication.IS_DISTANCE_SHOW ? View.VISIBLE : View.GONE);
      holder.tvDist.setVisibility(MainApplication.IS_DISTANCE_SHOW ? View.VISIBLE : View.GONE);
      if (MainApplication.IS_DISTANCE_SHOW) {   // 표시 여부 보고 표시
        String distance = "";
        // A positive _distance is taken as already computed. Otherwise the item goes to
        // setItemDistance, unless it has no coordinates, and its _distanceStr is read afterwards.
        // Double.parseDouble throws on a non-numeric _lat or _lng.
        if (item._distance > 0) {
          distance = item._distanceStr;
        } else {
          if (item._lat != null && item._lng != null) {
            MainApplication.setItemDistance(MainApplication.myLocation.getLatitude(),
                MainApplication.myLocation.getLongitude(), Double.parseDouble(item._lat),
                Double.parseDouble(item._lng), item);
          }
          distance = item._distanceStr;
        }

        holder.tvDist.setText(distance);
      }
    }
  }


  /**
   * Orders by _topTitle using String.compareTo, which compares UTF-16 code units. The order is
   * ascending for DIRECTION_UP and reversed otherwise, and a null title throws.
   */
  private final Comparator<ListItem> nameComparator = new Comparator<ListItem>() {
    @Override
    public int compare(ListItem o1, ListItem o2) {
      Log.d(TAG, "CURRENT_DIRECTION " + CURRENT_DIRECTION);
      String s1 = o1._topTitle;
      String s2 = o2._topTitle;
      return (CURRENT_DIRECTION == DIRECTION_UP) ? s1.compareTo(s2) : s2.compareTo(s1);
    }
  };

  /**
   * Any pair that involves an ad row compares as equal; other pairs are ordered by _distance.
   * Example: under DIRECTION_DOWN, distances 1.2 and 3.4 put 3.4 first.
   */
  private final Comparator<ListItem> distanceComparator = new Comparator<ListItem>() {
    @Override
    public int compare(ListItem o1, ListItem o2) {
      double s1 = o1._distance;
      double s2 = o2._distance;
      return ((o1._isAdmobView || o2._isAdmobView)) ? 0 : (CURRENT_DIRECTION == DIRECTION_UP) ? Double.compare(s1, s2) :
          Double.compare(s2, s1);
    }
  };


  /**
   * cat is a sort button's view id. An id that matches neither button only stores the direction
   * and refreshes the list.
   */
  public void sortDataByCategoryDirection(int cat, int direction) {
    Log.d(TAG, "cat : " + ((cat == R.id.frg_favor_btn_sort_name)
        ? "R.id.frg_favor_btn_sort_name" : "R.id.frg_favor_btn_sort_dist"));
    Log.d(TAG, "direction : " + direction);

    CURRENT_DIRECTION = direction;
    if (cat == R.id.frg_favor_btn_sort_name) {
      Collections.sort(this.itemList, nameComparator);
    } else if (cat == R.id.frg_favor_btn_sort_dist) {
      Collections.sort(this.itemList, distanceComparator);
    }

    // Every row is refreshed because any position may have moved.
    notifyDataSetChanged();
  }

}
