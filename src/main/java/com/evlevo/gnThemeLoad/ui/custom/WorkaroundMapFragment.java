package com.evlevo.gnThemeLoad.ui.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The detail screen's map sits in a scroll view: while a finger is on the map, the scroll view is
 * kept from taking the gesture, so the map can be dragged.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout wrapper = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                getParent().requestDisallowInterceptTouchEvent(
                        action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                return super.dispatchTouchEvent(ev);
            }
        };
        wrapper.addView(mapView);
        return wrapper;
    }
}
