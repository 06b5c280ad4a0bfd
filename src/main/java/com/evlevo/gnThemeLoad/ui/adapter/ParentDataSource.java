/*
 * Serves as the base for page-keyed sources of ListItem. It receives the paging library's load
 * calls, keeps its own page counter and forwards each call with a page number and PAGE_SIZE to the
 * DataTransferCallback that getCallback returns. Subclasses call insertNativeAd on each fetched
 * slice to slip ad rows in at a fixed rhythm, counted across every slice this instance loads.
 * totCount and PAGE_CURRENT belong to the instance, so each new source from the factory starts
 * both again.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.evlevo.gnThemeLoad.Const;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentDataSource extends PageKeyedDataSource<Integer, ListItem> {

  private String TAG = ParentDataSource.class.getSimpleName();

  public static final int PAGE_SIZE  = 10;
  protected static final int FIRST_PAGE = 1;

  /**
   * Changed by loadBefore and loadAfter before each call is forwarded; loadInitial neither reads
   * nor resets it.
   */
  private int PAGE_CURRENT = FIRST_PAGE;

  /**
   * Counts items seen across every insertNativeAd call on this instance, so ad positions carry on
   * across pages.
   */
  private int totCount = 0;

  /*================================================
   * adapter에서 사용할 데이터 validate 체크
   *================================================*/
  public abstract boolean validateItem(ListItem item);


  /**
   * An ad row goes in ahead of every 8th counted item. Example: with totCount at 5 and a 10-item
   * slice, the counts run 6 to 15 and hit 8 at i=2, so one ad goes before the original third item
   * and the slice grows to 11 rows.
   */
  public void insertNativeAd(List<ListItem> itemList) {

    int listSize = itemList.size();
    List<Integer> adIndexList = new ArrayList<>();

    for (int i = 0; i < listSize; i++) {
      totCount++;
      /*================================================
       * totCount % 8 == 0 인 경우 광고를 삽입할 위치로 기록한다.
       *================================================*/
      if (totCount % 8 == 0) {
        adIndexList.add(i);
      } else {
        itemList.get(i)._isAdmobView = false;
      }
    }

    if (adIndexList.size() > 0) {
      for (int index : adIndexList) {
          // Admob 삽입
        ListItem admobItem = new ListItem();
        admobItem._isAdmobView = true;
        // Ads come from a shared rotating list in Const; the index moves on after each use and
        // wraps to 0 when it reaches ADMOB_NATIVE_MOVE_MAX_INDEX.
        admobItem._admobTemplateView = Const.ADMOB_NATIVE_AD_LIST.get(Const.ADMOB_NATIVE_MOVE_INDEX++);

        // The ad row goes in before the item at that index, pushing that item down one place; the
        // index is moved past the ad rows already inserted in this call.
        itemList.add(index + adIndexList.indexOf(index), admobItem);

        if (Const.ADMOB_NATIVE_MOVE_INDEX == Const.ADMOB_NATIVE_MOVE_MAX_INDEX) {
          Const.ADMOB_NATIVE_MOVE_INDEX = 0;
        }
      }
    }
  }

  // ------------------------------------------------------------------
  // 첫 로딩, 초기 로딩(전체 new)
  // ------------------------------------------------------------------

  @Override
  public void loadInitial(@NonNull PageKeyedDataSource.LoadInitialParams<Integer> params,
      @NonNull PageKeyedDataSource.LoadInitialCallback<Integer, ListItem> callback) {
    Log.d(TAG, "loadInitial: page : " + FIRST_PAGE + " pageUnit : " + PAGE_SIZE);
    // The initial load always starts at FIRST_PAGE, whatever key the params carry.
    getCallback().loadInitial(FIRST_PAGE, PAGE_SIZE, callback);
  }

  // ------------------------------------------------------------------
  // 이전 데이터 로딩
  // ------------------------------------------------------------------
  @Override
  public void loadBefore(@NonNull PageKeyedDataSource.LoadParams<Integer> params,
      @NonNull PageKeyedDataSource.LoadCallback<Integer, ListItem> callback) {
    Log.d(TAG, "loadBefore: page : " + (PAGE_CURRENT - 1) + " pageUnit : " + PAGE_SIZE);
    // The counter is decremented before the call is forwarded. Example: with PAGE_CURRENT at 3,
    // page 2 is forwarded and the counter stays at 2.
    getCallback().loadBefore(--PAGE_CURRENT, PAGE_SIZE, params, callback);
  }

  // ------------------------------------------------------------------
  // 이후 데이터 로딩
  // ------------------------------------------------------------------
  @Override
  public void loadAfter(@NonNull PageKeyedDataSource.LoadParams<Integer> params,
      @NonNull PageKeyedDataSource.LoadCallback<Integer, ListItem> callback) {
    Log.d(TAG, "loadAfter: page : " + (PAGE_CURRENT + 1) + " pageUnit : " + PAGE_SIZE);
    // The counter is incremented before the call is forwarded, so after the initial page the first
    // loadAfter forwards page 2.
    getCallback().loadAfter(++PAGE_CURRENT, PAGE_SIZE, params, callback);
  }

  /*================================================
   * DataSource를 사용하는 하위 클래스에서 callback interface를 오버라이드 해야 한다.
   *================================================*/
  public abstract DataTransferCallback getCallback();

}
