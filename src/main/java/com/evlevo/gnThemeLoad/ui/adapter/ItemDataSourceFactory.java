/*
 * Builds a new DataSource each time the paging library asks for one and publishes it through a
 * LiveData, so observers can reach the current source. The index given to the constructor is
 * stored but is not passed to the DataSource.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.evlevo.gnThemeLoad.data.api.model.ListItem;

public class ItemDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, ListItem> {

  private final int                                                index;
  /*================================================
   * 생성된 DataSource를 전달하는 라이브 데이터 피드
   *================================================*/
  private MutableLiveData<PageKeyedDataSource<Integer, ListItem>> itemLiveDataSource = new MutableLiveData<>();

  /*================================================
   * constructor
   *================================================*/
  public ItemDataSourceFactory(int index) {
    this.index = index;
  }

  /**
   * DataSource 생성해서 라이브 데이터 피드에 넘겨준다.
   */
  @Override
  public androidx.paging.DataSource<Integer, ListItem> create() {
    DataSource dataSource = new DataSource();
    // postValue may be called from any thread and delivers the value on the main thread; several
    // quick posts collapse into the latest one.
    itemLiveDataSource.postValue(dataSource);
    return dataSource;
  }

  public MutableLiveData<PageKeyedDataSource<Integer, ListItem>> getItemLiveDataSource() {
    return itemLiveDataSource;
  }
}
