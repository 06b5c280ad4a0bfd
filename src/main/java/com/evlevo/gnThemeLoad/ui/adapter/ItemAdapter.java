/*
 * Drives the main list, a RecyclerView with two row kinds: ordinary items and native-ad rows,
 * chosen per position by the item's _isAdmobView flag. addItemList stores the full list in
 * dataList, and setData copies it into currentList, which is the list that is counted, bound and
 * sorted. setSearchText rebuilds currentList from dataList by matching titles. Sorting reorders
 * currentList in place through MainApplication.sortItem, using comparators that read
 * CURRENT_DIRECTION. Because setData and search both read dataList, rows appear only after
 * addItemList has been called.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.ui.MainActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private String TAG = ItemAdapter.class.getSimpleName();
  private Context context;
  private List<ListItem> dataList      = new ArrayList<>();    // 초기 전체 리스트
  private List<ListItem> currentList   = new ArrayList<>();    // 현재 보여질 리스트
  /**
   * Stored by setData; getCurrentItemList ignores the index and always returns dataList.
   */
  private int            INDEX_CODE_CURRENT = 0;
  private MainActivity   activity;

  private final int MENU_ITEM_VIEW_TYPE             = 0;
  private final int UNIFIED_NATIVE_AD_VIEW_TYPE     = 1;
  private final int LIST_MODE_NORMAL         = 0;
  private final int LIST_MODE_SEARCH       = 1;
  private       int LIST_MODE_CURRENT       = LIST_MODE_NORMAL;
  private final int DIRECTION_UP   = 0;        // 1->9, ㄱ->ㅎ, 근거리->원거리
  private final int DIRECTION_DOWN = 1;        // 9->1, ㅎ->ㄱ, 원거리->근거리
  private int       CURRENT_DIRECTION         = DIRECTION_UP;

  public ItemAdapter(Context context, int indexCode) {
    this.context = context;
    // The cast throws ClassCastException if the context is not a MainActivity.
    this.activity = (MainActivity) context;
    this.INDEX_CODE_CURRENT = indexCode;
  }

  public void setData(int indexCode) {
    List<ListItem> _items = getCurrentItemList(indexCode);
    // The diff runs from the old currentList to the new items, and the contents are then replaced
    // in place; notifyDataSetChanged below rebinds every row afterwards.
    DiffUtil.calculateDiff(new ListDiffCallback(currentList, _items)).dispatchUpdatesTo(this);
    this.currentList.clear();
    this.currentList.addAll(_items);

    this.INDEX_CODE_CURRENT = indexCode;

    notifyDataSetChanged();
  }

  /**
   * Reloads using the last index given to the constructor or to setData.
   */
  public void setData() {
    setData(INDEX_CODE_CURRENT);
  }

  public void setSearchText(String text) {
    Log.d(TAG, "setSearchText : " + text);
    // An empty string restores the full list; a null text throws here.
    if (!text.equals("")) {
      List<ListItem> listTotal = getItemList();
      currentList.clear();
      for (ListItem item : listTotal) {
        Log.d(TAG, "setSearchText: " + item._isAdmobView + " title : " + item._topTitle + " keyword " + text);
        // Ad rows are dropped from search results. Matching is a case-sensitive substring test on
        // _topTitle, so a search for "park" misses a title containing "Park".
        if (!item._isAdmobView) {
          if (item._topTitle.contains(text)) {
            currentList.add(item);
          }
        }
      }
    } else {
      currentList.clear();
      currentList.addAll(getItemList());
    }

    // 결과 뷰에 리프레쉬
    notifyDataSetChanged();
  }

  /*================================================
   * 광고와 기본 뷰를 구별하기 위한 구별자 리턴
   *================================================*/
  @Override
  public int getItemViewType(int position) {
    // Ad rows get their own view type so that onCreateViewHolder inflates the ad layout for them.
    if (position >= 0) {
      if (currentList.get(position)._isAdmobView == false) {
        return MENU_ITEM_VIEW_TYPE;
      } else {
        return UNIFIED_NATIVE_AD_VIEW_TYPE;
      }
    }
    return MENU_ITEM_VIEW_TYPE;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Log.d(TAG, "onCreateViewHolder: viewType : " + viewType);
    // The default branch shares the item case, so any unknown view type gets an ordinary item row.
    switch (viewType) {
      case MENU_ITEM_VIEW_TYPE:
      default:
        View menuItemLayoutView =
            LayoutInflater.from(context).inflate(R.layout.cell_frg_rv_item, parent, false);
        return new ItemViewHolder(menuItemLayoutView);
      case UNIFIED_NATIVE_AD_VIEW_TYPE:
        View nativeLayoutView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cell_rv_ad_unified, parent, false);
        return new UnifiedNativeAdViewHolder(nativeLayoutView);
    }
  }
/*================================================
 * 바인딩시 사용할 data를 set
 *================================================*/
  public void addItemList(List<ListItem> _itemList, int indexCode) {
    // A new copy of the given list is stored, so later changes to the caller's list do not reach
    // dataList; indexCode is not read.
    dataList.clear();
    dataList = null;
    dataList = new ArrayList<>(_itemList);

  }

  private List<ListItem> getItemList() {
    return dataList;
  }

  private List<ListItem> getCurrentItemList(int indexCode) {
    return dataList;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);

    ListItem item = currentList.get(position);

    switch (viewType) {
        /*================================================
         * 기본 리스트 형식으로 보여줄 경우
         *================================================*/
      case MENU_ITEM_VIEW_TYPE:
      default:
        // A MENU_ITEM_VIEW_TYPE position was created as an ItemViewHolder, which is why this cast
        // matches.
        ItemViewHolder holder_default = (ItemViewHolder) holder;
        Glide.with(context).load(item._thumb)
            .into(holder_default.ivThumb);

        holder_default.tvTopTitle.setText(item._topTitle);
        holder_default.tvTopMid.setText(item._midTopIntro);
        holder_default.tvBotMid.setText(item._midBotAddr);
        holder_default.tvBotLeft.setText(item._botLeft);
        holder_default.tvBotRight.setText(item._botRight);

        /*================================================
         * Distance Show 여부 관련 로직 수행
         *================================================*/
        if (MainApplication.myLocation != null) {
          // Distance views are switched only when a location is known; with no location a recycled
          // holder keeps its earlier visibility.
          holder_default.layDist.setVisibility(
              MainApplication.IS_DISTANCE_SHOW ? View.VISIBLE : View.GONE);
          holder_default.tvDist.setVisibility(
              MainApplication.IS_DISTANCE_SHOW ? View.VISIBLE : View.GONE);
          if (MainApplication.IS_DISTANCE_SHOW) {   // 표시 여부 보고 표시
            String distance = "";
            // A positive _distance is taken as already computed. Otherwise setItemDistance is
            // given the item, unless it has no coordinates, and _distanceStr is read afterwards.
            if (item._distance > 0) {
              distance = item._distanceStr;
            } else {
              double fromLatitude = MainApplication.myLocation.getLatitude();
              double fromLongitude = MainApplication.myLocation.getLongitude();

              // Double.parseDouble below throws NumberFormatException if a coordinate string is
              // not numeric.
              if (item._lat == null || item._lng == null) {
                Log.d(TAG, "onBindViewHolder: ");
              } else {
                double toLatitude = Double.parseDouble(item._lat);
                double toLongitude = Double.parseDouble(item._lng);
                MainApplication
                    .setItemDistance(fromLatitude, fromLongitude, toLatitude, toLongitude, item);
              }
              distance = item._distanceStr;
            }

            holder_default.tvDist.setText(distance);
          }
        }

        // The listener captures item, so a tap opens the item bound at this position.
        holder_default.container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            activity.moveDetailActivity(item);
          }
        });

        break;
        /*================================================
         * 광고 뷰로 보여줄 경우
         *================================================*/
      case UNIFIED_NATIVE_AD_VIEW_TYPE:
        UnifiedNativeAdViewHolder nativeAdViewHolder = (UnifiedNativeAdViewHolder) holder;
        // The ad row's _admobTemplateView, filled in by ParentDataSource.insertNativeAd, is handed
        // to the holder's template view.
        nativeAdViewHolder.setAdView(item);
        break;
    }
  }

  @Override
  public int getItemCount() {
    return currentList.size();
  }


    /*================================================
     * 정렬
     *================================================*/

  public void sortDataByCategoryDirection(int cat, int direction) {
    Log.d(TAG, "cat : " + ((cat == R.id.frg_list_btn_sort_name)
        ? "R.id.frg_list_btn_sort_name" : "R.id.frg_list_btn_sort_dist"));
    Log.d(TAG, "direction : " + direction);

    // The direction is set before sorting because both comparators read it on every compare.
    CURRENT_DIRECTION = direction;
    if (cat == R.id.frg_list_btn_sort_name) {
      // currentList is sorted, so whichever list is on screen, search results or the full list,
      // gets reordered.
      MainApplication.sortItem(currentList, nameComparator);
    } else if (cat == R.id.frg_list_btn_sort_dist) {
      MainApplication.sortItem(currentList, distanceComparator);
    }

    notifyDataSetChanged();
  }

  /**
   * Any pair that involves an ad row compares as 0. Other pairs follow _topTitle code-unit order,
   * ascending for DIRECTION_UP; for example, "B" against "A" is positive, so "A" comes first.
   */
  private final Comparator<ListItem> nameComparator = new Comparator<ListItem>() {
    @Override
    public int compare(ListItem o1, ListItem o2) {
      Log.d(TAG, "CURRENT_DIRECTION " + CURRENT_DIRECTION);
      String s1 = o1._topTitle;
      String s2 = o2._topTitle;
      return ((o1._isAdmobView || o2._isAdmobView)) ? 0 : (CURRENT_DIRECTION == DIRECTION_UP) ? s1.compareTo(s2) :
          s2.compareTo(s1);
    }
  };

  /**
   * Any pair that involves an ad row compares as 0; other pairs use Double.compare on _distance.
   * Under DIRECTION_UP, items whose _distance is still 0 come before any positive distance.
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

}
