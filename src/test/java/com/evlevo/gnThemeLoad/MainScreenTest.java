/*
 * Robolectric tests of the main screen's road list and favourites tab against the default stub
 * data. Rows are read from RecyclerViews laid out tall enough that every adapter position has a
 * view holder. A row without list_tv_top counts as the ad row, and expected orders are built from
 * list 0 itself. Location comes either from a shadow LocationManager or from setting
 * MainApplication.myLocation directly. Favourites are inserted through FavoriteRepository and
 * awaited, because those writes finish on another thread.
 */
package com.evlevo.gnThemeLoad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.data.db.AppDatabase;
import com.evlevo.gnThemeLoad.data.db.Favorite;
import com.evlevo.gnThemeLoad.data.db.FavoriteRepository;
import com.evlevo.gnThemeLoad.ui.DetailActivity;
import com.evlevo.gnThemeLoad.ui.MainActivity;
import com.evlevo.gnThemeLoad.ui.adapter.UnifiedNativeAdViewHolder;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    /**
     * titles() puts this marker in place of any row that has no list_tv_top view, which is the
     * native ad row.
     */
    private static final String AD = "AD";

    /**
     * The 20000-pixel height lets every row be laid out, so findViewHolderForAdapterPosition
     * returns a holder for each position rather than null for rows off screen.
     */
    private static RecyclerView rv(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    private static View row(RecyclerView r, int i) {
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            out.add(row(r, i).findViewById(R.id.list_tv_top) == null ? AD : text(row(r, i), R.id.list_tv_top));
        }
        return out;
    }

    /**
     * Gives the expected name order: list 0's titles without its ad items, sorted by
     * String.compareTo (code-point order) and reversed for descending.
     */
    private static List<String> names(boolean up) {
        List<String> out = new ArrayList<>();
        for (ListItem it : MainApplication.getCurrentItemList(0)) {
            if (!it._isAdmobView) out.add(it._topTitle);
        }
        Collections.sort(out);
        if (!up) Collections.reverse(out);
        return out;
    }

    private static List<String> content(List<String> rows) {
        List<String> out = new ArrayList<>(rows);
        out.removeIf(AD::equals);
        return out;
    }

    // content rows follow _distance in the direction and show it
    private static void assertDistSorted(RecyclerView r, boolean up) {
        // This start value lets the first content row pass in either direction, since every
        // distance is at least -1 and at most Double.MAX_VALUE.
        double prev = up ? -1 : Double.MAX_VALUE;
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            if (row(r, i).findViewById(R.id.list_tv_top) == null) continue;
            ListItem it = null;
            // A row is matched to its list-0 item by title; if several items share a title, the
            // last one wins.
            for (ListItem x : MainApplication.getCurrentItemList(0)) {
                if (text(row(r, i), R.id.list_tv_top).equals(x._topTitle)) it = x;
            }
            TextView d = row(r, i).findViewById(R.id.list_tv_dist);
            assertEquals(View.VISIBLE, d.getVisibility());
            assertEquals(it._distanceStr, d.getText().toString());
            // For example, 12.34km passes, while 1.5km and 12.345km do not.
            assertTrue(it._distanceStr.matches("\\d+\\.\\d\\dkm"));
            assertTrue("row " + i + " " + titles(r), up ? it._distance >= prev : it._distance <= prev);
            prev = it._distance;
        }
    }

    private static Location loc(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static LocationManager gps(Location last) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (last != null) shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        return lm;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Answers the latest permission request directly through onRequestPermissionsResult, with the
     * same result for every permission asked, then idles so that the screen's reaction runs.
     */
    private static void answerPermission(MainActivity a, boolean granted) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        String[] perms = req.requestedPermissions;
        assertTrue(Arrays.asList(perms).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] res = new int[perms.length];
        Arrays.fill(res, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, perms, res);
        idle();
    }

    /**
     * Each insert completes in the background, so the helper waits until the table holds
     * ids.length rows. That count is right only because each test starts with a new database.
     */
    private static void favorite(String... ids) {
        Application app = RuntimeEnvironment.getApplication();
        for (String id : ids) new FavoriteRepository(app).insert(new Favorite(id, "1", "2024-01-01 00:00:00"));
        waitFor(() -> AppDatabase.getDatabase(app).favoriteDao().getAll().size() == ids.length);
    }

    /**
     * Apart from the ad row, the rows follow names(true). Row 0's texts come from list-0 item 0,
     * and its thumbnail is its first image. Ascending name order is the start state, as the
     * visible up arrow shows.
     */
    @Test
    public void startShowsList0ByNameAscending() {
        MainActivity a = launchMain();
        RecyclerView r = rv(a, R.id.frg_list_rvview);
        assertEquals(names(true), content(titles(r)));
        ListItem first = MainApplication.getCurrentItemList(0).get(0);
        View v = row(r, 0);
        assertEquals(first._midTopIntro, text(v, R.id.list_tv_top_mid));
        assertEquals(first._midBotAddr, text(v, R.id.list_tv_bot_mid));
        assertEquals(first._botLeft, text(v, R.id.list_tv_bot_left));
        assertEquals(first._botRight, text(v, R.id.list_tv_bot_right));
        assertEquals(first._imageList.get(0), first._thumb);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_name_up).getVisibility());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_name_down).getVisibility());
    }

    /**
     * Each press flips the direction; from the initial ascending state, the first press gives
     * descending.
     */
    @Test
    public void nameSortTogglesDescendingThenAscending() {
        MainActivity a = launchMain();
        click(a, R.id.frg_list_btn_sort_name);
        assertEquals(names(false), content(titles(rv(a, R.id.frg_list_rvview))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_name_down).getVisibility());
        click(a, R.id.frg_list_btn_sort_name);
        assertEquals(names(true), content(titles(rv(a, R.id.frg_list_rvview))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_name_up).getVisibility());
    }

    /**
     * The first press only asks for permission, so myLocation stays null. Once permission is
     * granted, the fix at (35.1, 128.0) sets it, the list is sorted nearest first with distances
     * shown, and a second press reverses it to farthest first.
     */
    @Test
    public void distanceSortAsksPermissionThenFixThenToggles() {
        MainActivity a = launchMain();
        click(a, R.id.frg_list_btn_sort_dist);
        assertNull(MainApplication.myLocation);
        LocationManager lm = gps(null);
        answerPermission(a, true);
        shadowOf(lm).simulateLocation(loc(35.1, 128.0));
        idle();
        assertEquals(128.0, MainApplication.myLocation.getLongitude(), 1e-9);
        assertDistSorted(rv(a, R.id.frg_list_rvview), true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_dist_up).getVisibility());
        click(a, R.id.frg_list_btn_sort_dist);
        assertDistSorted(rv(a, R.id.frg_list_rvview), false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_dist_down).getVisibility());
    }

    /**
     * The button reads the last-known fix at once, shows a notice that distances were applied and
     * sorts ascending. A second press with a new last-known fix takes that fix, and the test then
     * expects descending order.
     */
    @Test
    public void myLocationButtonTakesFreshFixAndSortsByDistance() {
        MainActivity a = launchMain();
        LocationManager lm = gps(loc(34.9, 128.4));
        click(a, R.id.frg_list_btn_my_loc);
        assertEquals(128.4, MainApplication.myLocation.getLongitude(), 1e-9);
        assertTrue(shows(a.getWindow().getDecorView(), "리스트에 거리가 반영되었습니다."));
        assertDistSorted(rv(a, R.id.frg_list_rvview), true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc(35.2, 128.9));
        click(a, R.id.frg_list_btn_my_loc);
        assertEquals(128.9, MainApplication.myLocation.getLongitude(), 1e-9);
        assertDistSorted(rv(a, R.id.frg_list_rvview), false);
    }

    /**
     * A filter that matches one title leaves one row and no ad row. A filter matching 11 titles
     * also drops the ad row, and clearing the text restores all 13 rows with the ad at position 7.
     */
    @Test
    public void searchFieldFiltersByTitleAndEmptyRestoresAdRow() {
        MainActivity a = launchMain();
        EditText search = a.findViewById(R.id.main_et_search);
        search.setText("둘레");
        idle();
        assertEquals(Collections.singletonList("지리산 둘레길"), titles(rv(a, R.id.frg_list_rvview)));
        search.setText("길");
        idle();
        List<String> rows = titles(rv(a, R.id.frg_list_rvview));
        assertEquals(11, rows.size());
        assertFalse(rows.contains(AD));
        search.setText("");
        idle();
        rows = titles(rv(a, R.id.frg_list_rvview));
        assertEquals(13, rows.size());
        assertEquals(AD, rows.get(7));
    }

    /**
     * The ad row at position 7 is bound to the first loaded native ad. After list-0 item 0 is
     * removed, the broadcast rebuilds the adapter from list 0: 12 rows, the next name first, and
     * the ad one place earlier at 6.
     */
    @Test
    public void nativeAdRowShowsAndAdBroadcastRebuildsFromList0() {
        MainActivity a = launchMain();
        RecyclerView r = rv(a, R.id.frg_list_rvview);
        assertEquals(13, r.getAdapter().getItemCount());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(7);
        assertTrue(h instanceof UnifiedNativeAdViewHolder);
        TemplateView t = h.itemView.findViewById(R.id.ad_view);
        assertSame(Const.ADMOB_NATIVE_AD_LIST.get(0), t.getNativeAd());
        assertTrue(shows(t, "광고 · 광고 1"));
        MainApplication.getCurrentItemList(0).remove(0);
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("BR_DYNAMIC_AD_LOAD_COMPLETE"));
        idle();
        List<String> rows = titles(rv(a, R.id.frg_list_rvview));
        assertEquals(12, rows.size());
        assertEquals(names(true).get(0), rows.get(0));
        assertEquals(AD, rows.get(6));
    }

    /**
     * Only GN01 is a favourite, so the item passed in the intent is flagged for row 0 and not for
     * row 1. The id check shows the intent carries list 0's row.
     */
    @Test
    public void tappingRowOpensDetailWithFavouriteFlagFromDb() {
        favorite("GN01");
        MainActivity a = launchMain();
        RecyclerView r = rv(a, R.id.frg_list_rvview);
        for (int i = 0; i < 2; i++) {
            row(r, i).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), it.getComponent().getClassName());
            ListItem item = (ListItem) it.getSerializableExtra("KEY_INTENT_DETAIL_LIST_ITEM");
            assertEquals(MainApplication.getCurrentItemList(0).get(i)._itemId, item._itemId);
            assertEquals(i == 0, item._isFavorite);
        }
    }

    /**
     * The tab is first selected while the table is empty, so the no-item text shows; leaving and
     * reselecting the tab reloads the three favourites that exist in list 0. Name presses go
     * descending, then ascending. With a fix at (35.0, 128.3), the distance press orders the
     * favourites nearest first. Deleting row 0 asks first: the DAO still counts GN02 before the
     * positive button, then the toast shows and the row leaves both the list and the table.
     */
    @Test
    public void favouritesTabListsSortsAndDeletes() {
        MainActivity a = launchMain();
        TabLayout tabs = a.findViewById(R.id.main_tablay);
        tabs.getTabAt(1).select();
        waitFor(() -> a.findViewById(R.id.frg_favor_tv_no_item).getVisibility() == View.VISIBLE);
        // favourites' order is kept; an id missing from list 0 is dropped
        favorite("GN05", "XX99", "GN02", "GN09");
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        waitFor(() -> rv(a, R.id.frg_favor_rvview).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("밀양 아리랑길", "고성 공룡발자국길", "창원 진해드림로드"), titles(rv(a, R.id.frg_favor_rvview)));
        assertEquals(View.GONE, a.findViewById(R.id.frg_favor_tv_no_item).getVisibility());
        click(a, R.id.frg_favor_btn_sort_name);
        assertEquals(Arrays.asList("창원 진해드림로드", "밀양 아리랑길", "고성 공룡발자국길"), titles(rv(a, R.id.frg_favor_rvview)));
        click(a, R.id.frg_favor_btn_sort_name);
        assertEquals(Arrays.asList("고성 공룡발자국길", "밀양 아리랑길", "창원 진해드림로드"), titles(rv(a, R.id.frg_favor_rvview)));
        gps(loc(35.0, 128.3));
        click(a, R.id.frg_favor_btn_sort_dist);
        RecyclerView r = rv(a, R.id.frg_favor_rvview);
        assertEquals(Arrays.asList("고성 공룡발자국길", "창원 진해드림로드", "밀양 아리랑길"), titles(r));
        assertTrue(text(row(r, 0), R.id.list_tv_dist).endsWith("km"));
        row(r, 0).findViewById(R.id.list_lay_del).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, (int) AppDatabase.getDatabase(a).favoriteDao().get("GN02", "1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> AppDatabase.getDatabase(a).favoriteDao().get("GN02", "1") == 0);
        assertEquals(Arrays.asList("창원 진해드림로드", "밀양 아리랑길"), titles(rv(a, R.id.frg_favor_rvview)));
    }

    /**
     * Location and distances are set without the location manager. The four presses give distance
     * ascending, distance descending, name ascending and name descending, and the ad row stays in
     * the list each time.
     */
    @Test
    public void listSortsKeepOrderWithAdRowPresent() {
        MainActivity a = launchMain();
        MainApplication.myLocation = loc(35.0958, 128.0908);
        MainApplication.IS_DISTANCE_SHOW = true;
        MainApplication.applyLocation(MainApplication.myLocation);
        for (int k = 0; k < 4; k++) {
            click(a, k < 2 ? R.id.frg_list_btn_sort_dist : R.id.frg_list_btn_sort_name);
            RecyclerView r = rv(a, R.id.frg_list_rvview);
            assertTrue(titles(r).contains(AD));
            if (k < 2) assertDistSorted(r, k == 0);
            else assertEquals(names(k == 2), content(titles(r)));
        }
    }

    @Test
    public void tiedSortsAndRowsWithoutCoordinates() {
        // ties in title and distance at a size where a sort that never answers 0 fails; no row
        // has coordinates and a third have no distance yet
        favorite("GN01");
        List<ListItem> list = MainApplication.getCurrentItemList(0);
        list.clear();
        for (int i = 0; i < 38; i++) {
            ListItem it = new ListItem();
            it._itemId = "GN01";
            it._topTitle = "t" + i % 3;
            it._distance = i / 2 % 3;
            list.add(it);
        }
        // The expected order comes from two stable List.sort passes, titles descending and then
        // distance ascending, so rows with equal distances keep descending titles, as the name
        // press followed by the distance press must give. For example, items 0, 1, 6 and 7 all
        // have distance 0 (i / 2 % 3) and titles t0, t1, t0, t1, and they come out as t1, t1, t0,
        // t0.
        List<ListItem> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((ListItem x) -> x._topTitle).reversed());
        sorted.sort(Comparator.comparingDouble(x -> x._distance));
        List<String> want = new ArrayList<>();
        for (ListItem x : sorted) want.add(x._topTitle);
        MainActivity a = launchMain();
        MainApplication.myLocation = loc(35.0, 128.0);
        MainApplication.IS_DISTANCE_SHOW = true;
        MainApplication.applyLocation(MainApplication.myLocation);
        click(a, R.id.frg_list_btn_sort_name);
        click(a, R.id.frg_list_btn_sort_dist);
        assertEquals(want, content(titles(rv(a, R.id.frg_list_rvview))));
        ((TabLayout) a.findViewById(R.id.main_tablay)).getTabAt(1).select();
        // All 38 rows share id GN01, the one favourite, so the favourites tab lists every one of
        // them.
        waitFor(() -> rv(a, R.id.frg_favor_rvview).getAdapter().getItemCount() == 38);
        click(a, R.id.frg_favor_btn_sort_name);
        click(a, R.id.frg_favor_btn_sort_dist);
        assertEquals(want, titles(rv(a, R.id.frg_favor_rvview)));
    }

    /**
     * The denial stops the distance sort before it begins. The failure toast shows, no location or
     * distance display is set, and the list keeps ascending name order.
     */
    @Test
    public void refusedLocationPermissionGivesToastAndNoSort() {
        MainActivity a = launchMain();
        click(a, R.id.frg_list_btn_sort_dist);
        answerPermission(a, false);
        assertEquals(a.getString(R.string.desc_perm_loc_req_fail), ShadowToast.getTextOfLatestToast());
        assertNull(MainApplication.myLocation);
        assertFalse(MainApplication.IS_DISTANCE_SHOW);
        assertEquals(names(true), content(titles(rv(a, R.id.frg_list_rvview))));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.frg_list_btn_sort_dist_up).getVisibility());
    }
}
