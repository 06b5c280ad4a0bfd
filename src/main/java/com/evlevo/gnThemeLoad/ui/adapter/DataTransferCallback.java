/*
 * Is the contract through which ParentDataSource hands each paging request to a concrete source
 * once it has resolved the page number and page size. The implementer loads that slice and reports
 * it, with the adjacent page keys, to the paging callback it is given.
 */
package com.evlevo.gnThemeLoad.ui.adapter;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.evlevo.gnThemeLoad.data.api.model.ListItem;

/**
 *=================================================
 * DataSource 작업 진행 상황 콜백
 *=================================================
 */

interface DataTransferCallback {

    void loadInitial(int page, int pageUnit,
                     @NonNull PageKeyedDataSource.LoadInitialCallback<Integer, ListItem> callback);

    void loadBefore(int page, int pageUnit, @NonNull PageKeyedDataSource.LoadParams<Integer> params,
                    @NonNull PageKeyedDataSource.LoadCallback<Integer, ListItem> callback);

    void loadAfter(int page, int pageUnit, @NonNull PageKeyedDataSource.LoadParams<Integer> params,
                   @NonNull PageKeyedDataSource.LoadCallback<Integer, ListItem> callback);

}
