/*
 * Supplies ListItem pages to the paging library by reading slices of the in-memory list that
 * MainApplication keeps under index 0. Each slice passes through insertNativeAd, which mixes in
 * native-ad rows, before it reaches the paging callback. ParentDataSource receives the paging
 * library's calls, works out the page number and forwards them here through getCallback, which
 * returns this object. The key handed back with each page decides whether the paging library asks
 * for a neighbouring page.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;

import java.lang.reflect.Type;
import java.util.List;

public class DataSource extends ParentDataSource implements DataTransferCallback {

  private String TAG = DataSource.class.getSimpleName();

  public DataSource() {
  }

  private final Type type = new TypeToken<List<ListItem>>() {
  }.getType();


  @Override
  public boolean validateItem(ListItem item) {
    // Accepts every item without checking it.
    return true;
  }

  @Override
  public void loadInitial(int page, int pageUnit,
      @NonNull LoadInitialCallback<Integer, ListItem> callback) {

    // The first page is always read as FIRST_PAGE of PAGE_SIZE rows, not with page and pageUnit.
    List<ListItem> items = MainApplication.getCurrentItemList(0, FIRST_PAGE, PAGE_SIZE);
    // Ads are inserted before the list is handed on, so a returned page can hold more rows than
    // were read.
    insertNativeAd(items);
    /*================================================
     *  페이징에 필요한 정보를 함께 넘긴다.
     *================================================*/
    callback.onResult(items, null, page + 1);
  }

  @Override
  public void loadBefore(int page, int pageUnit, @NonNull LoadParams<Integer> params,
      @NonNull LoadCallback<Integer, ListItem> callback) {

    Log.d(TAG, "loadBefore page : " + page + " pageUnit : " + pageUnit);

    // The previous key is one less than the current key, or null once the key is 1 or lower, which
    // tells the paging library there is no earlier page. Example: key 3 gives 2; key 1 gives null.
    Integer adjacentPageKey = (params.key > 1) ? params.key - 1 : null;
    List<ListItem> itemList = MainApplication.getCurrentItemList(0, page, pageUnit);

    insertNativeAd(itemList);
    callback.onResult(itemList, adjacentPageKey);
  }

  @Override
  public void loadAfter(int page, int pageUnit, @NonNull LoadParams<Integer> params,
      @NonNull LoadCallback<Integer, ListItem> callback) {

    Log.d(TAG, "loadAfter page : " + page + " pageUnit : " + pageUnit);

    // A next key exists only while page times pageUnit is below the total count. Example: with 25
    // items and 10-row pages, page 2 gives 20 < 25, so key+1; page 3 gives 30, which is not below
    // 25, so null and loading stops.
    Integer adjacentPageKey =
        page * pageUnit < MainApplication.getCurrentItemCount(0) ? params.key + 1 : null;
    List<ListItem> itemList =
        MainApplication.getCurrentItemList(0, page, pageUnit);
    /*================================================
     *  페이징에 필요한 정보를 함께 넘긴다.
     *================================================*/

    insertNativeAd(itemList);
    callback.onResult(itemList, adjacentPageKey);
  }

  @Override
  public DataTransferCallback getCallback() {
    return this;
  }
}
