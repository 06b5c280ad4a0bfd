/*
 * Builds the favorites list by matching stored Favorite records against MainApplication's
 * in-memory item list, and publishes the result through LiveData. The constructor creates a
 * FavoriteRepository and calls getAll twice: the first callback only logs, and the second does the
 * matching. The result is set with setValue, so the repository must deliver that callback on the
 * main thread, as LiveData requires.
 */
package com.evlevo.gnThemeLoad.ui.favor;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.data.db.Favorite;
import com.evlevo.gnThemeLoad.data.db.FavoriteRepository;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends AndroidViewModel implements ViewModelStoreOwner {

    private String TAG = FavoriteViewModel.class.getSimpleName();

    /**
     * Holds no value until the second getAll callback runs, so observers see nothing before that.
     */
    private MutableLiveData<List<ListItem>> dataList = new MutableLiveData<>();

    public FavoriteViewModel(@NonNull Application application) {
        super(application);

        FavoriteRepository repository = new FavoriteRepository(application);

        repository.getAll(new FavoriteRepository.FavoriteCallback() {

            @Override
            public void getFavoriteList(List<Favorite> favorite) {
                Log.d(TAG, "getFavoriteList: " + favorite + " size : " + favorite.size());

            }
        });

        //즐겨찾기 리스트
        repository.getAll(new FavoriteRepository.FavoriteCallback() {
            @Override
            public void getFavoriteList(List<Favorite> favoriteList) {
                Log.d(TAG, "getFavoriteList: " + favoriteList.size());

                List<ListItem> favorItemList = new ArrayList<>();
                // Uses group 0 of the current items, the same group ListFragment displays, so
                // favorites are found only among items already loaded there.
                List<ListItem> itemList = MainApplication.getCurrentItemList(0);
                Log.d(TAG, "itemList: " + itemList.size());
                // Every favorite scans the whole item list, so the output follows the favorite
                // order and a favorite that matches twice appears twice. Example: favorites [B, A]
                // and items [A, B, C] give [B, A].
                for (Favorite favorite : favoriteList) {

                    String itemId = favorite.getItemId();

                    for (ListItem item : itemList) {

                        String id = item._itemId;

                        // Items without an id are skipped instead of being compared.
                        if (favorite != null && id != null) {
                            if (itemId.equals(id)) {
                                favorItemList.add(item);
                            }
                        }
                    }
                }
                dataList.setValue(favorItemList);
            }
        });

    }

    /**
     * Exposed as read-only LiveData, so only this model can change the list.
     */
    public LiveData<List<ListItem>> getOneList() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return null;
    }
}
