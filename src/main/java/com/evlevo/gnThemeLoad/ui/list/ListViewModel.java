/*
 * Holds group 0 of MainApplication's current items in LiveData, set once when the model is built
 * and returned read-only by getOneList.
 */
package com.evlevo.gnThemeLoad.ui.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;

import java.util.List;

public class ListViewModel extends ViewModel implements ViewModelStoreOwner {

    private String TAG = ListViewModel.class.getSimpleName();

    private MutableLiveData<List<ListItem>> oneList;

    public ListViewModel() {
        // setValue must run on the main thread. That holds when the model is created in a
        // fragment's onViewCreated, as ListFragment does.
        oneList = new MutableLiveData<>();

        //리스트 모두 가져오기
        oneList.setValue(MainApplication.getCurrentItemList(0));
    }

    /**
     * Returns the list captured at construction, so later changes to MainApplication's items only
     * reach callers that read MainApplication again.
     */
    public LiveData<List<ListItem>> getOneList() {
        return oneList;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return null;
    }
}
