/*
 * Runs the app's paging, native-ad insertion, distance, API-callback, AdMob and AppUtil helpers
 * under Robolectric and checks their exact outputs. Several tests share static state in Const:
 * ads() seeds the native-ad list and its wrap limit, and insertNativeAd advances a shared move
 * index that later inserts continue from. The API tests send all three services bad input through
 * callAll, then block on the base class's waitFor until every listener has reached a terminal
 * callback. Other tests use the base helpers launchMain and idle to bring up the main screen and
 * drain posted work.
 */
package com.evlevo.gnThemeLoad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.evlevo.gnThemeLoad.api.AdminApiServiceImpl;
import com.evlevo.gnThemeLoad.api.DaumApiServiceImpl;
import com.evlevo.gnThemeLoad.api.NaverApiServiceImpl;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.ui.adapter.DataSource;
import com.evlevo.gnThemeLoad.ui.adapter.ItemDataSourceFactory;
import com.evlevo.gnThemeLoad.util.AdUtil;
import com.evlevo.gnThemeLoad.util.AppUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class RulesTest extends AppTestBase {

    /**
     * Appends n anonymous native ads headed "ad0", "ad1", … to the shared list, and sets the wrap
     * limit for the ad index to n. It adds to the list without clearing it first.
     */
    private static void ads(int n) {
        for (int i = 0; i < n; i++) {
            String h = "ad" + i;
            // Each pass gets its own effectively-final h, so each ad keeps its own headline.
            Const.ADMOB_NATIVE_AD_LIST.add(new NativeAd() {
                @Override
                public String getHeadline() {
                    return h;
                }
            });
        }
        Const.ADMOB_NATIVE_MOVE_MAX_INDEX = n;
    }

    private static List<ListItem> rows(int n) {
        List<ListItem> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            l.add(new ListItem());
        }
        return l;
    }

    /**
     * Gives the positions of rows flagged as ad rows, so a test can compare where ads landed as a
     * plain list of indices.
     */
    private static List<Integer> adAt(List<ListItem> l) {
        List<Integer> r = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i)._isAdmobView) r.add(i);
        }
        return r;
    }

    private static class Cb extends PageKeyedDataSource.LoadCallback<Integer, ListItem> {
        List<ListItem> data;
        /**
         * Starts at -1 rather than null, so a null after a load proves the source really passed a
         * null key.
         */
        Integer key = -1;

        @Override
        public void onResult(List<ListItem> d, Integer k) {
            data = d;
            key = k;
        }
    }

    /**
     * A single listener type for all three services. done is set by whichever terminal callback
     * fires, and onMain records whether that callback ran on the main looper.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Rec implements AdminApiServiceImpl.ProcessListener,
            DaumApiServiceImpl.ProcessListener, NaverApiServiceImpl.ProcessListener {
        String fail;
        Throwable ex;
        boolean done, success, onMain;

        private void end() {
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onSuccess(Object r) {
            success = true;
            end();
        }

        // The raw List overload forwards to the Object one, so either success shape is recorded
        // the same way.
        @Override
        public void onSuccess(List r) {
            onSuccess((Object) r);
        }

        @Override
        public void onFail(String m) {
            fail = m;
            end();
        }

        @Override
        public void onException(Throwable t) {
            ex = t;
            end();
        }
    }

    /**
     * Only the admin call receives lat. The Daum and Naver calls get an empty query, which the
     * error test expects to be rejected. The method returns only once all three listeners are
     * done.
     */
    @SuppressWarnings("unchecked")
    private static Rec[] callAll(String lat) {
        Rec[] r = {new Rec(), new Rec(), new Rec()};
        AdminApiServiceImpl.getInstance().getNearList(lat, "x", r[0]);
        DaumApiServiceImpl.getInstance().getSearchList(DaumApiServiceImpl.Operation.BLOG, "", r[1]);
        NaverApiServiceImpl.getInstance().getBlogList("", r[2]);
        waitFor(() -> r[0].done && r[1].done && r[2].done);
        return r;
    }

    @Test
    public void pagedSourceServesListZeroWithAdRows() {
        ads(2);
        List<ListItem> src = MainApplication.getCurrentItemList(0);
        PagedList<ListItem> pl = new PagedList.Builder<>(new ItemDataSourceFactory(0).create(),
                new PagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build())
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        // A page size of 10 yields 11 rows: the ad row is inserted into the loaded page instead of
        // taking the place of an item.
        assertEquals(11, pl.size());
        pl.loadAround(10);
        pl.loadAround(12);
        // 13 rows with a single ad row at 7 means list 0 supplied 12 items.
        assertEquals(13, pl.size());
        assertEquals(Arrays.asList(7), adAt(pl));
        assertSame(Const.ADMOB_NATIVE_AD_LIST.get(0), pl.get(7)._admobTemplateView);
        for (int i = 0; i < 13; i++) {
            // Rows after the ad are shifted by one. For example, row 8 is source item 7.
            if (i != 7) assertSame(src.get(i < 7 ? i : i - 1), pl.get(i));
        }
    }

    /**
     * The expected positions 7, 5 and 3 show that the gap is counted across page boundaries. The 3
     * items left in p1 after its ad, plus 5 items in p2, make 8 items between ads, and p2's
     * remaining 5 plus p3's 3 make 8 again.
     */
    @Test
    public void insertNativeAdCountsAcrossPagesAndWrapsAdIndex() {
        ads(2);
        DataSource ds = new DataSource();
        List<ListItem> p1 = rows(10), p2 = rows(10), p3 = rows(10);
        ListItem seventh = p1.get(7), sixth = p2.get(5);
        ds.insertNativeAd(p1);
        ds.insertNativeAd(p2);
        // With a limit of 2, using ads 0 and 1 wraps the index back to 0.
        assertEquals(0, Const.ADMOB_NATIVE_MOVE_INDEX);
        ds.insertNativeAd(p3);
        assertEquals(Arrays.asList(7), adAt(p1));
        // The item that was at 7 moves to 8, so the ad is inserted and nothing is overwritten.
        assertSame(seventh, p1.get(8));
        assertEquals(Arrays.asList(5), adAt(p2));
        assertSame(sixth, p2.get(6));
        assertEquals(Arrays.asList(3), adAt(p3));
        List<NativeAd> a = Const.ADMOB_NATIVE_AD_LIST;
        assertSame(a.get(0), p1.get(7)._admobTemplateView);
        assertSame(a.get(1), p2.get(5)._admobTemplateView);
        assertSame(a.get(0), p3.get(3)._admobTemplateView);
        assertEquals(1, Const.ADMOB_NATIVE_MOVE_INDEX);
    }

    @Test
    public void dataSourcePageKeys() {
        ads(1);
        PageKeyedDataSource<Integer, ListItem> ds =
                (PageKeyedDataSource<Integer, ListItem>) new ItemDataSourceFactory(0).create();
        Integer[] k = {-1, -1};
        // The long overload forwards to the short one, so the keys are recorded whichever form the
        // source calls.
        ds.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, ListItem>() {
                    @Override
                    public void onResult(List<ListItem> d, int p, int t, Integer prev, Integer next) {
                        onResult(d, prev, next);
                    }

                    @Override
                    public void onResult(List<ListItem> d, Integer prev, Integer next) {
                        k[0] = prev;
                        k[1] = next;
                    }
                });
        assertNull(k[0]);
        // Keys look page-numbered. The first page reports no previous key and 2 as the next key.
        assertEquals(Integer.valueOf(2), k[1]);
        Cb after = new Cb(), before = new Cb();
        ds.loadAfter(new PageKeyedDataSource.LoadParams<>(2, 10), after);
        // Page 2 holds only 2 items and has no next key, which fits the 12 items of list 0 split
        // into pages of 10.
        assertEquals(2, after.data.size());
        assertNull(after.key);
        ds.loadBefore(new PageKeyedDataSource.LoadParams<>(1, 10), before);
        assertSame(MainApplication.getCurrentItemList(0).get(0), before.data.get(0));
        assertNull(before.key);
    }

    @Test
    public void itemDistanceAndApplyLocationSkipAdRows() {
        ListItem it = new ListItem();
        MainApplication.setItemDistance(0, 0, 1, 0, it);
        // One degree of latitude is about 110574 m. Dividing by 1000 and formatting to two
        // decimals gives "110.57km".
        assertEquals(110574, it._distance, 1);
        assertEquals("110.57km", it._distanceStr);

        launchMain();
        List<ListItem> list = MainApplication.getCurrentItemList(0);
        // After launch, list 0 already holds an ad row at 7.
        assertTrue(list.get(7)._isAdmobView);
        Location loc = new Location("gps");
        loc.setLatitude(Double.parseDouble(list.get(0)._lat));
        loc.setLongitude(Double.parseDouble(list.get(0)._lng));
        // The location is taken from item 0's own coordinates, so that row should read exactly
        // 0.00km.
        MainApplication.applyLocation(loc);
        assertEquals("0.00km", list.get(0)._distanceStr);
        for (ListItem i : list) {
            if (i._isAdmobView) assertNull(i._distanceStr);
            else assertTrue(i._distanceStr, i._distanceStr.matches("\\d+\\.\\d\\dkm"));
        }
        assertTrue(list.get(5)._distance > 0);
    }

    @Test
    public void apiErrorStatusReachesOnFailWithServerMessage() {
        Rec[] r = callAll("abc");
        // An unparsable latitude brings the server's error text back through onFail. The test
        // expects no exception and a callback on the main thread.
        assertEquals("lat and lng must be valid coordinates", r[0].fail);
        assertEquals("query parameter required", r[1].fail);
        assertEquals("query parameter required", r[2].fail);
        for (Rec x : r) assertTrue(x.onMain && !x.success && x.ex == null);
    }

    @Test
    public void apiClosedPortReachesOnException() {
        // This points the services at port 1 on loopback, where no connection is expected, so each
        // one should report through onException. The property is set in this test and not cleared.
        System.setProperty("gnThemeLoad.apiBaseUrl", "http://127.0.0.1:1");
        Rec[] r = callAll("35.1");
        for (Rec x : r) assertTrue(x.ex != null && x.onMain && !x.success && x.fail == null);
    }

    @Test
    public void admobBannerAndInterstitial() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AdView banner = new AdView(act);
        banner.setAdUnitId("unit");
        banner.setAdSize(new AdSize(320, 50));
        AdUtil.getInstance().initAdmob(act, banner);
        // initAdmob loads the banner, and in this run that puts exactly one child view under the
        // AdView.
        assertEquals(1, banner.getChildCount());

        List<Object> ev = new ArrayList<>();
        AdUtil.getInstance().initAdmobFull(act, new AdUtil.FullAdReadyCallback() {
            @Override
            public void onReady(InterstitialAd ad) {
                ev.add(ad);
            }

            @Override
            public void onLoadFail() {
                ev.add("fail");
            }

            @Override
            public void onComplete() {
                ev.add("complete");
            }
        });
        idle();
        assertEquals(1, ev.size());
        InterstitialAd ad = (InterstitialAd) ev.get(0);
        ad.show(act);
        idle();
        // Showing the interstitial and then draining the looper adds one "complete" and no "fail".
        assertEquals(Arrays.asList(ad, "complete"), ev);
        ad.show(act);
        idle();
        // A second show of the same ad adds another "complete".
        assertEquals(Arrays.asList(ad, "complete", "complete"), ev);
    }

    @Test
    public void checkPatternTypes() {
        // The type name is accepted with surrounding spaces, and an empty value passes the numeric
        // check.
        assertTrue(AppUtil.checkPattern(" PATTERN_NUM ", "0123"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_NUM, ""));
        assertFalse(AppUtil.checkPattern(AppUtil.PATTERN_NUM, "12a"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_EMAIL, "walk.er@mail.co.kr"));
        assertFalse(AppUtil.checkPattern(AppUtil.PATTERN_EMAIL, "walker@mail"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_EMAIL, "Walker@mail.com"));
        assertFalse(AppUtil.checkPattern(AppUtil.PATTERN_EMAIL, "walk,er@mail.com"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_TEL, "055-211-3456"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_TEL, "(02)123.4567"));
        assertFalse(AppUtil.checkPattern(AppUtil.PATTERN_TEL, "1234-5678"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_PHONE, "010-1234-5678"));
        assertTrue(AppUtil.checkPattern(AppUtil.PATTERN_PHONE, "016-123-4567"));
        // Mobile prefixes such as 010 and 016 pass, and a landline number such as 055 is rejected.
        assertFalse(AppUtil.checkPattern(AppUtil.PATTERN_PHONE, "055-211-3456"));
        // An unknown pattern type ends in a NullPointerException instead of a false result.
        assertThrows(NullPointerException.class, () -> AppUtil.checkPattern("X", "1"));
    }

    @Test
    public void textCleanupHelpers() throws Exception {
        // Hyphens, '!' and '?' are dropped, while Hangul, digits, letters and spaces are kept.
        assertEquals("서울1번길 A", AppUtil.replaceSpecialChar("서울-1번길! A?"));
        // Lowercase b tags become spaces, and every br form becomes a newline. &nbsp; becomes a
        // space, while an uppercase B tag is left as it is.
        assertEquals(" a \nb\nc\nd e<B>", AppUtil.replaceHtmlTags("<b>a</b><br>b<br />c<BR>d&nbsp;e<B>"));
        assertEquals("hi there", new AppUtil().removeTag("<p class=x>hi</p><br/> <a href=\"u\">there</a>"));
        Method all = AppUtil.class.getDeclaredMethod("replaceCharAll", String.class);
        all.setAccessible(true);
        // The private method is reached by reflection. It handles both tags and punctuation: b
        // tags become spaces, br becomes a newline and "!" is dropped.
        assertEquals(" 길 \n1번", all.invoke(null, "<b>길</b><br>1번!"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpPixelAndKeyboard() {
        Activity act = launchMain();
        // At xxhdpi the density is 3, so 16dp gives 48px.
        assertEquals(48, AppUtil.convertDpToPixel(16, act));
        // 0.5dp is 1.5px but comes back as 1, so the fraction is dropped rather than rounded up.
        assertEquals(1, AppUtil.convertDpToPixel(0.5f, act));
        assertEquals(16f, AppUtil.convertPixelsToDp(48, act), 0);
        assertEquals(1 / 3f, AppUtil.convertPixelsToDp(1, act), 1e-6);
        EditText et = act.findViewById(R.id.main_et_search);
        InputMethodManager imm = act.getSystemService(InputMethodManager.class);
        AppUtil.setKeyboardVisibility(act, et, true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        AppUtil.setKeyboardVisibility(act, et, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void distanceAndThumbnail() {
        assertEquals(110574, AppUtil.getDistanceBetween(0, 0, 1, 0), 1);
        // The first non-empty entry is chosen. When every entry is empty, the result is "".
        assertEquals("b", AppUtil.getThumbnailImage(Arrays.asList("", "b", "c")));
        assertEquals("", AppUtil.getThumbnailImage(Arrays.asList("", "")));
    }
}
