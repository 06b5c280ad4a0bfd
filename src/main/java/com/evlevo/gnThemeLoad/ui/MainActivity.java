/*
 * Sets up two tabs that swap fragments into one container, broadcasts each change of the search
 * text locally, and starts a native ad load. Once the loader has finished, old ad rows are removed
 * from item list 0 and the new ads are inserted into it. A local broadcast then tells the list to
 * rebuild. Detail navigation goes through AppUtil, with the item passed as an extra.
 */
package com.evlevo.gnThemeLoad.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlevo.gnThemeLoad.Const;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.ui.adapter.DataSource;
import com.evlevo.gnThemeLoad.ui.favor.FavoriteFragment;
import com.evlevo.gnThemeLoad.ui.list.ListFragment;
import com.evlevo.gnThemeLoad.util.AppUtil;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Hosts the list tab and the favourites tab under a search field, and loads the native ads that
 * the list shows between its rows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This is the number of ads asked for in one loadAds call. Placement uses the number actually
     * in the list, not this constant.
     */
    private static final int NATIVE_AD_COUNT = 5;

    /**
     * Kept as a field because the load listener asks it whether the batch is still loading.
     */
    private AdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabLayout tabLay = findViewById(R.id.main_tablay);
        tabLay.addTab(tabLay.newTab().setText(R.string.tab_list));
        tabLay.addTab(tabLay.newTab().setText(R.string.tab_favor));
        tabLay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh fragment each time, so favourites changed in the detail screen show.
                showFragment(tab.getPosition() == 0 ? new ListFragment() : new FavoriteFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On re-creation the fragment manager restores the shown fragment, so only a first start
        // adds the list tab.
        if (savedInstanceState == null) {
            showFragment(new ListFragment());
        }

        EditText searchText = findViewById(R.id.main_et_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sent on every edit with the full current text rather than just the change.
                Intent intent = new Intent("BR_SEARCH_TEXT_CHANGE");
                intent.putExtra("KEY_INTENT_SEARCH_TEXT", s.toString());
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
            }
        });

        loadNativeAds();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_lay_content, fragment).commit();
    }

    private void loadNativeAds() {
        // Cleared first so that ads from an earlier load are not placed again.
        Const.ADMOB_NATIVE_AD_LIST.clear();
        nativeAdLoader = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Const.ADMOB_NATIVE_AD_LIST.add(nativeAd);
                        // Placement waits until the loader reports it is no longer loading, so it
                        // runs once per batch instead of once per ad.
                        if (!nativeAdLoader.isLoading()) {
                            placeNativeAds();
                        }
                    }
                })
                .build();
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), NATIVE_AD_COUNT);
    }

    /**
     * Ad rows go into item list 0 (in place of those of an earlier start) the way the paged source
     * places them, then the list tab is told to rebuild.
     */
    private void placeNativeAds() {
        // The cursor starts over, and its limit becomes the number of ads actually received, which
        // may be fewer than requested.
        Const.ADMOB_NATIVE_MOVE_INDEX = 0;
        Const.ADMOB_NATIVE_MOVE_MAX_INDEX = Const.ADMOB_NATIVE_AD_LIST.size();
        // This is the shared list itself, so removing and inserting rows here changes what every
        // reader of list 0 sees.
        List<ListItem> items = MainApplication.getCurrentItemList(0);
        // Ad rows from an earlier placement are dropped first, so that a second placement does not
        // double them.
        items.removeIf(item -> item._isAdmobView);
        new DataSource().insertNativeAd(items);
        // Sent only after the list has changed, so the list tab rebuilds from the updated rows.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BR_DYNAMIC_AD_LOAD_COMPLETE"));
    }

    public void moveDetailActivity(ListItem item) {
        AppUtil.moveToDetailIntent(this, item, "KEY_INTENT_DETAIL_LIST_ITEM", DetailActivity.class);
    }
}
