/*
 * Shows group 0 of MainApplication's current items in a RecyclerView, with the same name/distance
 * sort toggle as the favorites screen plus a my-location button. Items go from
 * MainApplication.getCurrentItemList(0) straight into an ItemAdapter. Two local broadcast
 * receivers are active between onResume and onPause. One reloads the adapter when dynamic ads
 * finish loading, and the other forwards search text to the adapter. When the parent
 * LocationFragment delivers a location, it is stored globally and the rows are redrawn with
 * distances.
 */
package com.evlevo.gnThemeLoad.ui.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.ui.MainActivity;
import com.evlevo.gnThemeLoad.ui.adapter.ItemAdapter;
import com.evlevo.gnThemeLoad.ui.custom.LocationFragment;

public class ListFragment extends LocationFragment implements View.OnClickListener{

    private String TAG = ListFragment.class.getSimpleName();

    private ListViewModel viewModel;

    private RecyclerView frg_list_rvview;

    private ItemAdapter adapter;

    /**
     * Set from onAttach, which runs before onViewCreated, so the adapter gets this as its context.
     * It stays null if the host is not a MainActivity, and then the receivers are never
     * registered.
     */
    private Activity activity;

    private View frg_list_btn_sort_name;   //이름 정렬
    private View frg_list_btn_sort_dist;   //거리 정렬
    private View btn_sort_name_down;
    private View btn_sort_name_up;
    private View btn_sort_dist_down;
    private View btn_sort_dist_up;
    private TextView frg_list_tv_sort_name;
    private TextView frg_list_tv_sort_dist;

    /**
     * As in the favorites screen: 0 means ascending, 1 means descending, -1 means no choice yet.
     * INDEX_SORT holds the active button's view id.
     */
    private int INDEX_SORT_NONE = -1;
    private int INDEX_SELECT_UP = 0;
    private int INDEX_SELECT_DOWN = 1;
    private int INDEX_SORT = INDEX_SORT_NONE;
    private int INDEX_SORT_DIRECTION = INDEX_SORT_NONE;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Clears all arrows and label highlights first, then highlights only the branch that
        // applies.
        int id = v.getId();

        btn_sort_name_down.setVisibility(View.INVISIBLE);
        btn_sort_name_up.setVisibility(View.GONE);

        btn_sort_dist_down.setVisibility(View.INVISIBLE);
        btn_sort_dist_up.setVisibility(View.GONE);

        frg_list_tv_sort_name.setTextColor(getResources().getColor(R.color.grey));
        frg_list_tv_sort_dist.setTextColor(getResources().getColor(R.color.grey));

        if (id == R.id.frg_list_btn_sort_name) {
            //이름순 정렬
            if (id == INDEX_SORT) {
                // A repeat click on the active name button flips between 0 and 1. Coming from
                // distance, it restarts at 0.
                INDEX_SORT_DIRECTION = (INDEX_SORT_DIRECTION == INDEX_SELECT_UP) ? INDEX_SELECT_DOWN : INDEX_SELECT_UP;
            } else {
                INDEX_SORT_DIRECTION = INDEX_SELECT_UP;
            }

            INDEX_SORT = R.id.frg_list_btn_sort_name;

            if (INDEX_SORT_DIRECTION == INDEX_SELECT_DOWN) {
                btn_sort_name_up.setVisibility(View.GONE);
                btn_sort_name_down.setVisibility(View.VISIBLE);
            } else {
                btn_sort_name_up.setVisibility(View.VISIBLE);
                btn_sort_name_down.setVisibility(View.GONE);
            }

            frg_list_tv_sort_name.setTextColor(getResources().getColor(R.color.txt_grey));

            if (adapter != null) {
                // Child views are dropped without a layout request before the adapter reorders its
                // data.
                frg_list_rvview.removeAllViewsInLayout();
                adapter.sortDataByCategoryDirection(R.id.frg_list_btn_sort_name, INDEX_SORT_DIRECTION);
            }

        } else if (id == R.id.frg_list_btn_sort_dist) {
            //거리순 정렬

            if (MainApplication.myLocation != null) {

                // Runs only when a location is already known, and then toggles the direction just
                // like the name branch.
                if (id == INDEX_SORT) {
                    INDEX_SORT_DIRECTION = (INDEX_SORT_DIRECTION == INDEX_SELECT_UP) ? INDEX_SELECT_DOWN : INDEX_SELECT_UP;
                } else {
                    INDEX_SORT_DIRECTION = INDEX_SELECT_UP;
                }

                INDEX_SORT = R.id.frg_list_btn_sort_dist;

                if (INDEX_SORT_DIRECTION == INDEX_SELECT_DOWN) {
                    btn_sort_dist_up.setVisibility(View.GONE);
                    btn_sort_dist_down.setVisibility(View.VISIBLE);
                } else {
                    btn_sort_dist_up.setVisibility(View.VISIBLE);
                    btn_sort_dist_down.setVisibility(View.GONE);
                }

                frg_list_tv_sort_dist.setTextColor(getResources().getColor(R.color.txt_grey));

                if (adapter != null) {
                    frg_list_rvview.removeAllViewsInLayout();
                    adapter.sortDataByCategoryDirection(R.id.frg_list_btn_sort_dist, INDEX_SORT_DIRECTION);
                }
            } else {
                // Without a location, a request is started, and its completion re-clicks the
                // distance button so this method runs again with myLocation set.
                super.startLocationRequest(new LocationAdditionalCallback() {
                    @Override
                    public void complete() {
                        Log.d(TAG, "startLocationRequest complete");
                        frg_list_btn_sort_dist.performClick();
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Obtained for this fragment's scope, while the adapter takes its items directly from
        // MainApplication below.
        viewModel = new ViewModelProvider(this).get(ListViewModel.class);

        View btnMyLoc = view.findViewById(R.id.frg_list_btn_my_loc);

        // Always requests a fresh location, even when one is known, then re-clicks distance. If
        // distance ascending is already active, that click flips it to descending, because
        // INDEX_SORT already matches.
        btnMyLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ListFragment.super.startLocationRequest(new LocationAdditionalCallback() {
                    @Override
                    public void complete() {
                        Log.d(TAG, "startLocationRequest complete");
                        frg_list_btn_sort_dist.performClick();
                    }
                });

            }
        });

        // These views are all looked up before any click can arrive, so onClick and the location
        // callbacks can use them.
        frg_list_btn_sort_name = view.findViewById(R.id.frg_list_btn_sort_name);
        frg_list_btn_sort_dist = view.findViewById(R.id.frg_list_btn_sort_dist);

        btn_sort_name_down = view.findViewById(R.id.frg_list_btn_sort_name_down);
        btn_sort_name_up = view.findViewById(R.id.frg_list_btn_sort_name_up);

        frg_list_tv_sort_name = view.findViewById(R.id.frg_list_tv_sort_name);

        btn_sort_dist_down = view.findViewById(R.id.frg_list_btn_sort_dist_down);
        btn_sort_dist_up = view.findViewById(R.id.frg_list_btn_sort_dist_up);

        frg_list_tv_sort_dist = view.findViewById(R.id.frg_list_tv_sort_dist);

        frg_list_btn_sort_name.setOnClickListener(this);
        frg_list_btn_sort_dist.setOnClickListener(this);

        //초깃값 : 이름 오름차순
        INDEX_SORT = R.id.frg_list_btn_sort_name;
        // The initial sort is name ascending, matching the state that a first name click would
        // produce.
        INDEX_SORT_DIRECTION = INDEX_SELECT_UP;

        btn_sort_name_up.setVisibility(View.VISIBLE);
        frg_list_tv_sort_name.setTextColor(getResources().getColor(R.color.txt_grey));

        frg_list_rvview = view.findViewById(R.id.frg_list_rvview);
        frg_list_rvview.setLayoutManager(new LinearLayoutManager(getContext()));
        frg_list_rvview.setHasFixedSize(true);
        // Built with the activity from onAttach and group index 0.
        adapter = new ItemAdapter(activity, 0);
        frg_list_rvview.setAdapter(adapter);

        TabLayout tabLay = view.findViewById(R.id.frg_list_tablay);

        // Only one group is shown, so the tab strip is hidden.
        tabLay.setVisibility(View.GONE);

        // Loads group 0 into the adapter, then shows group 0.
        adapter.addItemList(MainApplication.getCurrentItemList(0), 0);
        adapter.setData(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    /**
     * When dynamic ads finish loading, group 0 is reloaded from MainApplication and the adapter
     * refreshes through the no-argument setData.
     */
    private BroadcastReceiver nativeAdLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mBroadcastReceiver onReceive: ");

            if (adapter != null) {

                //리스트 갯수 변화된거 반영
                adapter.addItemList(MainApplication.getCurrentItemList(0), 0);
                adapter.setData();
            }
        }
    };

    private BroadcastReceiver searchTextReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without the search extra, or arriving before the adapter exists, are
            // ignored. Otherwise the text goes straight to the adapter.
            if (intent != null && intent.hasExtra("KEY_INTENT_SEARCH_TEXT") && adapter != null) {
                String text = intent.getStringExtra("KEY_INTENT_SEARCH_TEXT");
                Log.d(TAG, "searchTextReceiver onReceive: " + text);
                adapter.setSearchText(text);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        if (activity != null) {
            Log.d(TAG, "onResume: BR_DYNAMIC_AD_LOAD_COMPLETE regist");
            // Registration here is paired with unregistration in onPause, so both receivers only
            // get broadcasts while the fragment is resumed.
            LocalBroadcastManager.getInstance(activity).registerReceiver(nativeAdLoadReceiver, new IntentFilter("BR_DYNAMIC_AD_LOAD_COMPLETE"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(searchTextReceiver, new IntentFilter("BR_SEARCH_TEXT_CHANGE"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (activity != null) {
            Log.d(TAG, "onPause: BR_DYNAMIC_AD_LOAD_COMPLETE unregist");
            // The same activity instance is used for registering and unregistering, so the
            // receivers are removed from the LocalBroadcastManager they were added to.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(nativeAdLoadReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(searchTextReceiver);
        }
    }

    @Override
    protected void onLocationComplete(Location location) {
        Log.d(TAG, "onLocationComplete: " + location);

        MainApplication.myLocation = location;
        MainApplication.IS_DISTANCE_SHOW = true;
        MainApplication.applyLocation(location);
        adapter.notifyDataSetChanged();

        Snackbar.make(activity.getWindow().getDecorView(),"리스트에 거리가 반영되었습니다.", Snackbar.LENGTH_LONG).setAction("위치적용 완료", null).show();
    }
}
