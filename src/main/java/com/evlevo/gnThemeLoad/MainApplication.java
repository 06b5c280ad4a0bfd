package com.evlevo.gnThemeLoad;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds the app's item lists (list 0: the theme roads, loaded once from assets/theme_roads.json)
 * and the last known location shared by the list and favourites tabs.
 */
public class MainApplication extends Application {

    private static final String TAG = MainApplication.class.getSimpleName();

    public static Location myLocation;
    public static boolean IS_DISTANCE_SHOW = false;

    private static final List<List<ListItem>> itemLists = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        try (Reader reader = new InputStreamReader(getAssets().open("theme_roads.json"), StandardCharsets.UTF_8)) {
            List<ListItem> items = new Gson().fromJson(reader, new TypeToken<List<ListItem>>() {
            }.getType());
            for (ListItem item : items) {
                item._thumb = AppUtil.getThumbnailImage(item._imageList);
            }
            itemLists.clear();
            itemLists.add(items);
        } catch (IOException e) {
            Log.e(TAG, "onCreate: theme_roads.json", e);
        }
    }

    public static List<ListItem> getCurrentItemList(int index) {
        return itemLists.get(index);
    }

    /**
     * Page is 1-based: page 2 of pageUnit 10 holds rows 10 to 19. The page is a new list, so a
     * caller may add ad rows to it.
     */
    public static List<ListItem> getCurrentItemList(int index, int page, int pageUnit) {
        List<ListItem> list = getCurrentItemList(index);
        int from = Math.min((page - 1) * pageUnit, list.size());
        int to = Math.min(from + pageUnit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    public static int getCurrentItemCount(int index) {
        return getCurrentItemList(index).size();
    }

    public static void setItemDistance(double fromLat, double fromLng, double toLat, double toLng, ListItem item) {
        item._distance = AppUtil.getDistanceBetween(fromLat, fromLng, toLat, toLng);
        item._distanceStr = String.format(Locale.getDefault(), "%.2fkm", item._distance * 0.001);
    }

    /**
     * Measures every row of list 0 from the location; ad rows and rows without coordinates have
     * no place and are skipped.
     */
    public static void applyLocation(Location location) {
        for (ListItem item : getCurrentItemList(0)) {
            if (!item._isAdmobView && item._lat != null && item._lng != null) {
                setItemDistance(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(item._lat), Double.parseDouble(item._lng), item);
            }
        }
    }

    /**
     * Sorts the content rows among themselves; ad rows, which the comparators can't order, keep
     * their places.
     */
    public static void sortItem(List<ListItem> list, Comparator<ListItem> comparator) {
        List<ListItem> rows = new ArrayList<>();
        for (ListItem item : list) {
            if (!item._isAdmobView) {
                rows.add(item);
            }
        }
        Collections.sort(rows, comparator);
        Iterator<ListItem> sorted = rows.iterator();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i)._isAdmobView) {
                list.set(i, sorted.next());
            }
        }
    }

    /**
     * Map marker of a road's category (_cat); an unknown category gets the default marker.
     */
    public static int getCodeTypeDrawable(int code) {
        switch (code) {
            case 1:
                return R.drawable.marker_cat1;
            case 2:
                return R.drawable.marker_cat2;
            case 3:
                return R.drawable.marker_cat3;
            case 4:
                return R.drawable.marker_cat4;
            default:
                return R.drawable.marker_default;
        }
    }
}
