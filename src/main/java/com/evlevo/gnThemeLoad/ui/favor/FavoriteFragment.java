/*
 * Shows the user's favorited items in a RecyclerView and lets them sort it by name or by distance,
 * each ascending or descending. FavoriteViewModel supplies the list through LiveData, and each
 * emission replaces the adapter data and switches between the list and an empty-state label. Sort
 * state lives in two ints: INDEX_SORT holds the view id of the active sort button and
 * INDEX_SORT_DIRECTION holds up or down. Distance sorting needs MainApplication.myLocation. When
 * it is null, the parent LocationFragment is asked for a location, and its completion re-clicks
 * the distance button so the sort runs again.
 */
package com.evlevo.gnThemeLoad.ui.favor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.ui.MainActivity;
import com.evlevo.gnThemeLoad.ui.adapter.FavorItemAdapter;
import com.evlevo.gnThemeLoad.ui.custom.LocationFragment;

import java.util.List;

public class FavoriteFragment extends LocationFragment implements View.OnClickListener{

    private String TAG = FavoriteFragment.class.getSimpleName();

    /**
     * Set only when the host is a MainActivity. onLocationComplete uses it as the Snackbar anchor.
     */
    private MainActivity activity;

    private FavoriteViewModel viewModel;

    private TextView frg_favor_tv_no_item;

    private RecyclerView frg_favor_rvview;

    private FavorItemAdapter adapter;

    private View frg_favor_btn_sort_name;   //이름 정렬
    private View frg_favor_btn_sort_dist;   //거리 정렬
    private View btn_sort_name_down;
    private View btn_sort_name_up;
    private View btn_sort_dist_down;
    private View btn_sort_dist_up;
    private TextView frg_favor_tv_sort_name;
    private TextView frg_favor_tv_sort_dist;

    /**
     * Direction values are passed unchanged to adapter.sortDataByCategoryDirection: 0 means
     * ascending, 1 means descending, and -1 means nothing has been chosen yet.
     */
    private int INDEX_SORT_NONE = -1;
    private int INDEX_SELECT_UP = 0;
    private int INDEX_SELECT_DOWN = 1;
    /**
     * Holds a view id such as R.id.frg_favor_btn_sort_name, not an index. onClick compares it with
     * the clicked view's id to decide between flipping the direction and resetting it.
     */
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
    protected void onLocationComplete(Location location) {
        Log.d(TAG, "onLocationComplete: " + location);

        MainApplication.myLocation = location;
        MainApplication.IS_DISTANCE_SHOW = true;
        MainApplication.applyLocation(location);
        adapter.notifyDataSetChanged();

        Snackbar.make(activity.getWindow().getDecorView(), "거리가 반영되었습니다.", Snackbar.LENGTH_LONG).setAction("위치적용 완료", null).show();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same model and its already loaded list are reused while
        // the fragment lives.
        viewModel = new ViewModelProvider(this).get(FavoriteViewModel.class);

        frg_favor_tv_no_item = view.findViewById(R.id.frg_favor_tv_no_item);
        frg_favor_rvview = view.findViewById(R.id.frg_favor_rvview);
        frg_favor_rvview.setLayoutManager(new LinearLayoutManager(getContext()));
        frg_favor_rvview.setHasFixedSize(true);
        adapter = new FavorItemAdapter(getContext());
        frg_favor_rvview.setAdapter(adapter);

        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed. The size log dereferences listItems, so each emitted value must be non-null.
        viewModel.getOneList().observe(getViewLifecycleOwner(), new Observer<List<ListItem>>() {
            @Override
            public void onChanged(List<ListItem> listItems) {
                Log.d(TAG, "itemList : " + listItems);
                Log.d(TAG, "onChanged: oneList : " + listItems.size());
                // The adapter receives the new list before visibility is decided, so the list is
                // already filled when it becomes visible.
                adapter.setData(listItems);
                setListVisibility(listItems);
            }
        });

        frg_favor_btn_sort_name = view.findViewById(R.id.frg_favor_btn_sort_name);
        frg_favor_btn_sort_dist = view.findViewById(R.id.frg_favor_btn_sort_dist);

        btn_sort_name_down = view.findViewById(R.id.frg_favor_btn_sort_name_down);
        btn_sort_name_up = view.findViewById(R.id.frg_favor_btn_sort_name_up);

        frg_favor_tv_sort_name = view.findViewById(R.id.frg_favor_tv_sort_name);

        btn_sort_dist_down = view.findViewById(R.id.frg_favor_btn_sort_dist_down);
        btn_sort_dist_up = view.findViewById(R.id.frg_favor_btn_sort_dist_up);

        frg_favor_tv_sort_dist = view.findViewById(R.id.frg_favor_tv_sort_dist);

        frg_favor_btn_sort_name.setOnClickListener(this);
        frg_favor_btn_sort_dist.setOnClickListener(this);

        //초깃값 : 이름 오름차순
        INDEX_SORT = R.id.frg_favor_btn_sort_name;
        // Mirrors the initial state in the UI: only the name up arrow is shown and the name label
        // is highlighted. No sort call is made here, so the rows keep the order in which the view
        // model delivered them.
        INDEX_SORT_DIRECTION = INDEX_SELECT_UP;

        btn_sort_name_up.setVisibility(View.VISIBLE);
        frg_favor_tv_sort_name.setTextColor(getResources().getColor(R.color.txt_grey));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favor, container, false);
    }

    /**
     * A null or empty list hides the RecyclerView and shows the no-item label. Any non-empty list
     * does the reverse.
     */
    private void setListVisibility(List<ListItem> list) {
        if (list != null && list.size() > 0) {
            frg_favor_rvview.setVisibility(View.VISIBLE);
            frg_favor_tv_no_item.setVisibility(View.GONE);
        } else {
            frg_favor_rvview.setVisibility(View.GONE);
            frg_favor_tv_no_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every arrow is hidden and both labels are greyed first, then only the chosen button is
        // highlighted. Down arrows become INVISIBLE and keep their space, while up arrows become
        // GONE.
        int id = v.getId();

        btn_sort_name_down.setVisibility(View.INVISIBLE);
        btn_sort_name_up.setVisibility(View.GONE);

        btn_sort_dist_down.setVisibility(View.INVISIBLE);
        btn_sort_dist_up.setVisibility(View.GONE);

        frg_favor_tv_sort_name.setTextColor(getResources().getColor(R.color.grey));
        frg_favor_tv_sort_dist.setTextColor(getResources().getColor(R.color.grey));

        if (id == R.id.frg_favor_btn_sort_name) {
            //이름순 정렬
            if (id == INDEX_SORT) {
                // Clicking the already active button flips the direction. Example: name is
                // ascending (0), a second name click gives 1, and a third gives 0 again. Switching
                // from distance to name always starts at 0.
                INDEX_SORT_DIRECTION = (INDEX_SORT_DIRECTION == INDEX_SELECT_UP) ? INDEX_SELECT_DOWN : INDEX_SELECT_UP;
            } else {
                INDEX_SORT_DIRECTION = INDEX_SELECT_UP;
            }

            INDEX_SORT = R.id.frg_favor_btn_sort_name;

            if (INDEX_SORT_DIRECTION == INDEX_SELECT_DOWN) {
                btn_sort_name_up.setVisibility(View.GONE);
                btn_sort_name_down.setVisibility(View.VISIBLE);
            } else {
                btn_sort_name_up.setVisibility(View.VISIBLE);
                btn_sort_name_down.setVisibility(View.GONE);
            }

            frg_favor_tv_sort_name.setTextColor(getResources().getColor(R.color.txt_grey));

            if (adapter != null) {
                // Current child views are removed without a layout request before the adapter
                // reorders its data by the chosen category and direction.
                frg_favor_rvview.removeAllViewsInLayout();
                adapter.sortDataByCategoryDirection(R.id.frg_favor_btn_sort_name, INDEX_SORT_DIRECTION);
            }

        } else if (id == R.id.frg_favor_btn_sort_dist) {
            //거리순 정렬

            if (MainApplication.myLocation != null) {

                // The distance sort only happens once a location is known. Otherwise the UI stays
                // in the all-greyed state set above until a location arrives.
                if (id == INDEX_SORT) {
                    INDEX_SORT_DIRECTION = (INDEX_SORT_DIRECTION == INDEX_SELECT_UP) ? INDEX_SELECT_DOWN : INDEX_SELECT_UP;
                } else {
                    INDEX_SORT_DIRECTION = INDEX_SELECT_UP;
                }

                INDEX_SORT = R.id.frg_favor_btn_sort_dist;

                if (INDEX_SORT_DIRECTION == INDEX_SELECT_DOWN) {
                    btn_sort_dist_up.setVisibility(View.GONE);
                    btn_sort_dist_down.setVisibility(View.VISIBLE);
                } else {
                    btn_sort_dist_up.setVisibility(View.VISIBLE);
                    btn_sort_dist_down.setVisibility(View.GONE);
                }

                frg_favor_tv_sort_dist.setTextColor(getResources().getColor(R.color.txt_grey));

                if (adapter != null) {
                    frg_favor_rvview.removeAllViewsInLayout();
                    // The same view id that identifies the button also tells the adapter which
                    // category to sort by.
                    adapter.sortDataByCategoryDirection(R.id.frg_favor_btn_sort_dist, INDEX_SORT_DIRECTION);
                }
            } else {

                // performClick re-enters onClick. By then myLocation is normally set, so the
                // distance branch runs. Because INDEX_SORT was not changed to distance, that run
                // starts at ascending.
                super.startLocationRequest(new LocationAdditionalCallback() {
                    @Override
                    public void complete() {
                        Log.d(TAG, "startLocationRequest complete");
                        frg_favor_btn_sort_dist.performClick();
                    }
                });

            }

        }
    }
}
