/*
 * Robolectric tests of the road detail screen, each opened through openDetail from a list-0 row of
 * the stub data. Small helpers read texts, visibilities, menus, the latest dialog and the next
 * started intent. map() and gps() expose the map and the shadow location manager, and handles()
 * makes a URL scheme resolvable so that the drive menu treats that map app as installed. Tests
 * that need other API answers swap the server with serve() before the screen opens, and waitFor
 * covers results that arrive from background work.
 */
package com.evlevo.gnThemeLoad;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.evlevo.gnThemeLoad.data.db.AppDatabase;
import com.evlevo.gnThemeLoad.ui.DetailActivity;
import com.evlevo.gnThemeLoad.ui.image.GalleryActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class DetailScreenTest extends AppTestBase {

    /**
     * These two permissions are granted together by gps() and refused together by deny().
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String NAMHAE = "남해 바래길";

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.findViewById(id)); }

    private static com.evlevo.gnThemeLoad.data.api.model.ListItem item(int i) { return MainApplication.getCurrentItemList(0).get(i); }

    private static String cell(ViewGroup rows, int i, int id) { return text(rows.getChildAt(i).findViewById(id)); }

    private static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    private static Menu menu(Activity a) { return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu(); }

    /**
     * Compares the favourite icon by the drawable resource it was created from, so the on and off
     * states can be told apart by id.
     */
    private static int favIcon(Activity a) { return shadowOf(menu(a).findItem(R.id.action_favor).getIcon()).getCreatedFromResId(); }

    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    private static String msg() { return text(dialog().findViewById(android.R.id.message)); }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Idles first, so that a start posted to the looper has happened before the intent is read.
     */
    private static Intent next(Activity a) {
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * getMapAsync answers through a callback, so the map is caught in a one-slot array, since a
     * lambda can only write through an effectively final holder. The looper is idled so the
     * callback has run before the slot is read.
     */
    private static GoogleMap map(DetailActivity a) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.act_det_map_view)).getMapAsync(g -> m[0] = g);
        idle();
        return m[0];
    }

    /**
     * The returned shadow lets a test push simulated fixes or last-known locations after the
     * screen starts.
     */
    private static ShadowLocationManager gps(boolean on) {
        var app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMS);
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(GPS_PROVIDER, on);
        return lm;
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /**
     * Registers an activity with a VIEW filter in categories DEFAULT and BROWSABLE for the given
     * scheme, so that an intent with that scheme resolves. The drive menu then opens the app
     * instead of a store link, as the nmap cases in the tests show.
     */
    private static void handles(String scheme) throws Exception {
        var cn = new ComponentName("maps." + scheme, "Main");
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(cn);
        var f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addCategory(Intent.CATEGORY_BROWSABLE);
        f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(cn, f);
    }

    /**
     * Opens the drive menu, picks list position pos in the dialog and returns the data URI of the
     * intent that choice starts.
     */
    private static String drive(DetailActivity a, int pos) {
        shadowOf(a).clickMenuItem(R.id.action_drive);
        dialog().getListView().performItemClick(null, pos, pos);
        return next(a).getDataString();
    }

    /**
     * Taps row i of a blog layout, checks the confirm message, accepts it and returns the URL of
     * the VIEW intent that follows.
     */
    private static String openBlog(DetailActivity a, int lay, int i) {
        ((ViewGroup) a.findViewById(lay)).getChildAt(i).performClick();
        assertEquals(a.getString(R.string.act_det_title_move_blog), msg());
        press(BUTTON_POSITIVE);
        var view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private void serve(HttpServer s) {
        server.stop(0);
        server = s;
        System.setProperty("gnThemeLoad.apiBaseUrl", "http://127.0.0.1:" + s.getAddress().getPort());
    }

    /**
     * Item 0 has two images, so prev is hidden on page 1/2 and next on page 2/2. The web view's
     * HTML carries the ampersand escaped as &amp;. Of its three content rows, the third autolinks
     * with Linkify.ALL and the first has no mask. Item 1 gets four rows, the first holding _cnts,
     * and item 2 shows _cnts as a link under its own label.
     */
    @Test
    public void detailShowsTitleAddressPagerAndContents() {
        var a = openDetail(0);
        assertEquals("거제 섬&섬길", a.getSupportActionBar().getTitle().toString());
        assertEquals("경상남도 거제시 일운면 지세포리", text(a, R.id.act_det_tv_addrs));
        View prev = a.findViewById(R.id.act_det_btn_img_prev), nxt = a.findViewById(R.id.act_det_btn_img_next);
        assertEquals("1/2", text(a, R.id.act_det_tv_pager));
        assertEquals(GONE, prev.getVisibility());
        nxt.performClick();
        assertEquals("2/2", text(a, R.id.act_det_tv_pager));
        assertEquals(GONE, nxt.getVisibility());
        assertEquals(VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals("1/2", text(a, R.id.act_det_tv_pager));
        assertEquals(VISIBLE, shown(a, R.id.act_det_wv_cnts));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.act_det_wv_cnts)).getLastLoadDataWithBaseURL().data.contains("<b>섬&amp;섬길</b>"));
        ViewGroup rows = a.findViewById(R.id.act_det_wrap_cnts);
        assertEquals(3, rows.getChildCount());
        assertEquals(Linkify.ALL, ((TextView) rows.getChildAt(2).findViewById(R.id.cell_act_det_cmm_txt)).getAutoLinkMask());
        assertEquals(0, ((TextView) rows.getChildAt(0).findViewById(R.id.cell_act_det_cmm_txt)).getAutoLinkMask());

        a = openDetail(1);
        rows = a.findViewById(R.id.act_det_wrap_cnts);
        assertEquals(4, rows.getChildCount());
        assertEquals("내용", cell(rows, 0, R.id.cell_act_det_cmm_tit));
        assertEquals(item(1)._cnts, cell(rows, 0, R.id.cell_act_det_cmm_txt));

        a = openDetail(2);
        assertEquals("내용 링크", text(a, R.id.act_det_tv_cnts_lab));
        assertEquals(VISIBLE, shown(a, R.id.act_det_tv_cnts_link));
        assertEquals(item(2)._cnts, text(a, R.id.act_det_tv_cnts_link));
    }

    /**
     * The gallery label starts GalleryActivity with item 3's image list. Building that activity
     * from the same intent checks that the title extra and all three images arrive.
     */
    @Test
    public void galleryLabelOpensGalleryWithTitleAndImages() {
        var a = openDetail(3);
        a.findViewById(R.id.act_det_tv_gly).performClick();
        var i = next(a);
        assertEquals(GalleryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(item(3)._imageList, i.getStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST"));
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, i).setup().get();
        assertEquals(NAMHAE, g.getTitle().toString());
        assertEquals(3, ((ViewPager) g.findViewById(R.id.gallery_vp)).getAdapter().getCount());
    }

    /**
     * The road marker carries item 2's position, title and code-type icon, with its info window
     * open. After the camera is moved away to (1, 1) at zoom 3, the find-location button brings it
     * back to the road at zoom 10.
     */
    @Test
    public void mapMarksTheRoadAndFindLocationRecentres() {
        var a = openDetail(2);
        var m = map(a);
        LatLng road = new LatLng(35.2285, 128.8894);
        var mk = m.getMarkers().get(0);
        assertEquals(road, mk.getPosition());
        assertEquals("김해 가야길", mk.getTitle());
        assertEquals(MainApplication.getCodeTypeDrawable(4), mk.getIcon().getResourceId());
        assertTrue(mk.isInfoWindowShown());
        m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1, 1), 3));
        a.findViewById(R.id.act_det_btn_find_loc).performClick();
        assertEquals(road, m.getCameraPosition().target);
        assertEquals(10f, m.getCameraPosition().zoom, 0f);
    }

    /**
     * Marker 0 is the road, so the simulated fix at 35.1, 128.1 becomes marker 1 with the
     * my-location icon and moves the camera there. Because the nmap scheme is registered, drive
     * position 1 builds a car route whose start is that kept fix.
     */
    @Test
    public void findMyLocationMarksTheFixAndKeepsItForTheRoute() throws Exception {
        ShadowLocationManager lm = gps(true);
        var a = openDetail(3);
        var m = map(a);
        handles("nmap");
        a.findViewById(R.id.act_det_btn_find_my_loc).performClick();
        idle();
        var here = new LatLng(35.1, 128.1);
        // The fix is pushed only after the click has been idled, so the screen's location request
        // is already registered when it arrives.
        lm.simulateLocation(fix(35.1, 128.1));
        idle();
        var me = m.getMarkers().get(1);
        assertEquals(here, me.getPosition());
        assertEquals(R.drawable.marker_my_loc, me.getIcon().getResourceId());
        assertEquals(a.getString(R.string.common_title_my_poi), me.getTitle());
        assertEquals(here, m.getCameraPosition().target);
        assertTrue(drive(a, 1).startsWith("nmap://route/car?option=11&slat=35.1&slng=128.1&"));
    }

    /**
     * The near spots arrive from background work, hence waitFor. With this data slot 4 stays GONE,
     * and tapping slot 3 opens a dialog with that spot's title, address and the start of its
     * description.
     */
    @Test
    public void nearTourSpotsListedAndTapShowsDetails() {
        var a = openDetail(3);
        waitFor(() -> shown(a, R.id.act_det_wrap_near) == VISIBLE);
        assertEquals(VISIBLE, shown(a, R.id.act_det_lab_near));
        assertEquals("남해 가천 다랭이마을", text(a, R.id.act_det_lay_near_title1));
        assertEquals("1.81km", text(a, R.id.act_det_lay_near_dist1));
        assertEquals(GONE, shown(a, R.id.act_det_lay_near4));
        a.findViewById(R.id.act_det_lay_near3).performClick();
        var d = dialog();
        assertEquals("남해 독일마을", text(d.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("경상남도 남해군 삼동면 독일로 92 (물건리)", text(d.findViewById(R.id.alt_near_tour_addr)));
        assertTrue(text(d.findViewById(R.id.alt_near_tour_desc)).startsWith("1960~70년대 독일로"));
    }

    /**
     * Two posts give two rows. The second row's title is checked, and its post URL is opened only
     * after the confirm dialog is accepted.
     */
    @Test
    public void kakaoPostsWithThumbnailListedAndOpened() {
        var a = openDetail(3);
        waitFor(() -> shown(a, R.id.act_det_lay_kakao_blog) == VISIBLE);
        ViewGroup lay = a.findViewById(R.id.act_det_lay_kakao_blog);
        assertEquals(VISIBLE, shown(a, R.id.act_det_lab_kakao_blog));
        assertEquals(2, lay.getChildCount());
        assertEquals("봄날의 남해 바래길, 앵강다숲길에서 만난 유채꽃", cell(lay, 1, R.id.cell_tour_det_blog_name));
        assertEquals("http://127.0.0.1/blog/kakao/namhae-barae-2", openBlog(a, R.id.act_det_lay_kakao_blog, 1));
    }

    /**
     * Both rows show the post date in yyyy-MM-dd form, and tapping the second row opens that row's
     * blogger link.
     */
    @Test
    public void naverPostsShowDashedDateAndOpenBloggerLink() {
        var a = openDetail(3);
        waitFor(() -> shown(a, R.id.act_det_lay_naver_blog) == VISIBLE);
        ViewGroup lay = a.findViewById(R.id.act_det_lay_naver_blog);
        assertEquals(2, lay.getChildCount());
        assertEquals("2019-05-02", cell(lay, 0, R.id.cell_tour_det_blog_date));
        assertEquals("2021-10-09", cell(lay, 1, R.id.cell_tour_det_blog_date));
        assertEquals("http://127.0.0.1/blog/naver/hanbyeol", openBlog(a, R.id.act_det_lay_naver_blog, 1));
    }

    /**
     * The favourite row is written off the main thread, so each tap is followed by waitFor on the
     * DAO count for ("GN01", "1"). The first tap adds the row, switches the icon on and shows the
     * snackbar; the second tap removes it and switches the icon off.
     */
    @Test
    public void favouriteTogglesIconSnackbarAndRow() {
        var a = openDetail(0);
        var dao = AppDatabase.getDatabase(a).favoriteDao();
        shadowOf(a).clickMenuItem(R.id.action_favor);
        waitFor(() -> dao.get("GN01", "1") == 1);
        assertEquals(R.drawable.act_det_btn_favor_on, favIcon(a));
        assertEquals("즐겨찾기에 추가되었습니다.", text(a, com.google.android.material.R.id.snackbar_text));
        shadowOf(a).clickMenuItem(R.id.action_favor);
        waitFor(() -> dao.get("GN01", "1") == 0);
        assertEquals(R.drawable.act_det_btn_favor_off, favIcon(a));
    }

    /**
     * Row 9's road gets no call action. Row 0's number turns the call action into an ACTION_DIAL
     * intent with a tel: URI.
     */
    @Test
    public void callDialsOrIsHiddenWithoutNumber() {
        var road = openDetail(9);
        assertEquals("창원 진해드림로드", road.getSupportActionBar().getTitle().toString());
        assertFalse(menu(road).findItem(R.id.action_call).isVisible());
        var a = openDetail(0);
        assertTrue(menu(a).findItem(R.id.action_call).isVisible());
        shadowOf(a).clickMenuItem(R.id.action_call);
        var i = next(a);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:055-639-3000", i.getDataString());
    }

    @Test
    public void callHiddenForNumberFittingNeitherPattern() {
        // The phone number is changed on list 0's row before openDetail opens that row. A number
        // that matches neither of the screen's patterns hides the call action, as a missing number
        // does.
        item(0)._phoneNum = "1588-1234";
        assertFalse(menu(openDetail(0)).findItem(R.id.action_call).isVisible());
    }

    /**
     * Only daummaps is registered, so the three entries give three results. Entry 0 starts a geo
     * URI with the encoded road name as query and names the map activity as its component. Entry 1
     * falls back to a store link because nothing handles nmap. Entry 2 opens a daummaps search
     * carrying the name and the road's coordinates.
     */
    @Test
    public void driveOffersThreeMapsWithPlaceOrStoreLinks() throws Exception {
        var a = openDetail(3);
        handles("daummaps");
        shadowOf(a).clickMenuItem(R.id.action_drive);
        var lv = dialog().getListView();
        assertEquals(3, lv.getCount());
        lv.performItemClick(null, 0, 0);
        var g = next(a);
        assertEquals("geo:34.7433,127.8926?q=" + Uri.encode(NAMHAE), g.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", g.getComponent().getClassName());
        assertEquals("market://details?id=com.nhn.android.nmap", drive(a, 1));
        assertEquals("daummaps://search?q=" + Uri.encode(NAMHAE) + "&p=34.7433,127.8926", drive(a, 2));
    }

    /**
     * The chooser wraps the share intent in EXTRA_INTENT. Its text is a link whose own link
     * parameter carries the list id and the row index of the road.
     */
    @Test
    public void shareOpensChooserWithDynamicLink() {
        var a = openDetail(0);
        shadowOf(a).clickMenuItem(R.id.action_share);
        var c = next(a);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Uri link = Uri.parse(((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("themeroad.example", link.getHost());
        assertEquals("https://themeroad.example/?id=GN01&index=0", link.getQueryParameter("link"));
    }

    /**
     * Once the screen is set up, the AdView must have content and the BannerAdView must hold
     * exactly one child.
     */
    @Test
    public void detailShowsAdmobAndAdfitBanners() {
        var a = openDetail(0);
        ViewGroup ad = a.findViewById(R.id.act_det_ad_view);
        assertEquals(VISIBLE, ad.getVisibility());
        assertTrue(((AdView) ad.getChildAt(0)).getChildCount() > 0);
        BannerAdView fit = a.findViewById(R.id.act_det_view_adfit);
        assertEquals(1, fit.getChildCount());
    }

    /**
     * A dotted postdate is shown as given. Five spots are placed 0.01° of latitude apart, north of
     * the road at (34.7433, 127.8926), but the near list keeps four. s4 lies 0.04° north, and 0.04
     * × about 111.2 km per degree gives the 4.45km shown.
     */
    @Test
    public void naverBadDateStaysRawAndNearListCapsAtFour() throws Exception {
        var s = new StringBuilder("{\"kakaoBlogs\":[],\"naverBlogs\":[{\"title\":\"" + NAMHAE
                + "\",\"bloggerlink\":\"http://x\",\"postdate\":\"2019.05.02\"}],\"tourSpots\":[");
        for (int k = 1; k <= 5; k++) {
            s.append(k > 1 ? "," : "").append("{\"title\":\"s" + k + "\",\"lat\":" + (34.7433 + k * 0.01) + ",\"lng\":127.8926}");
        }
        var data = Files.createTempFile("data", ".json");
        Files.write(data, s.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        serve(LocalApiServer.start(0, data.toString()));
        var a = openDetail(3);
        waitFor(() -> shown(a, R.id.act_det_lay_naver_blog) == VISIBLE && shown(a, R.id.act_det_wrap_near) == VISIBLE);
        ViewGroup lay = a.findViewById(R.id.act_det_lay_naver_blog);
        assertEquals("2019.05.02", cell(lay, 0, R.id.cell_tour_det_blog_date));
        assertEquals("s4", text(a, R.id.act_det_lay_near_title4));
        assertEquals("4.45km", text(a, R.id.act_det_lay_near_dist4));
    }

    /**
     * Every request gets a 500 with no body and increments the counter; three requests are
     * expected, one for each section whose label and layout must stay hidden.
     */
    @Test
    public void apiErrorsLeaveSectionsHidden() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); hits.incrementAndGet(); });
        bad.start();
        serve(bad);
        var a = openDetail(3);
        // all answered and no API worker still inside a request
        waitFor(() -> hits.get() == 3 && Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getName().equals("gnThemeLoad-api")
                && java.util.Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().contains("ApiRequest"))));
        // Once the workers are out of their requests, idling delivers whatever they posted, so the
        // GONE checks see the final state.
        idle();
        for (int id : new int[]{R.id.act_det_lab_near, R.id.act_det_wrap_near, R.id.act_det_lab_kakao_blog,
                R.id.act_det_lay_kakao_blog, R.id.act_det_lab_naver_blog, R.id.act_det_lay_naver_blog}) {
            assertEquals(GONE, shown(a, id));
        }
    }

    /**
     * In round one, without a rationale, the denial is followed by a dialog whose positive button
     * opens the details settings for this package. In round two, with the rationale flag set, the
     * click shows the explanatory message and the negative button ends in the failure toast. In
     * round three, the positive button requests again, and a second denial gives the same toast;
     * the toast count covers all three rounds.
     */
    @Test
    public void permissionNeverAskRationaleAndDeniedBranches() {
        var a = openDetail(3);
        View b = a.findViewById(R.id.act_det_btn_find_my_loc);
        var fail = a.getString(R.string.desc_perm_loc_req_fail);
        b.performClick();
        deny(a);
        press(BUTTON_POSITIVE);
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, r.intent.getAction());
        assertEquals("package:com.evlevo.gnThemeLoad", r.intent.getDataString());
        for (String p : PERMS) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        b.performClick();
        assertEquals(a.getString(R.string.desc_perm_location), msg());
        press(BUTTON_NEGATIVE);
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        b.performClick();
        press(BUTTON_POSITIVE);
        deny(a);
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** The system's "denied" answer to the latest permission request. */
    private static void deny(Activity a) {
        // The request is answered as an activity result: -1 is RESULT_OK as the result code and
        // PERMISSION_DENIED for each of the two permissions.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
    }

    /**
     * With GPS off, the click starts a settings resolution through an intent sender with request
     * code 10000. Recreating the activity replaces the instance, so the result is delivered to the
     * new one. After GPS is enabled and a last-known fix is set, that result puts the fix on the
     * map as marker 1.
     */
    @Test
    public void locationSettingsOffResolvesThenRequestsUpdates() {
        ShadowLocationManager lm = gps(false);
        // A new controller is built from openDetail's intent because the controller is what
        // recreate() needs.
        var c = Robolectric.buildActivity(DetailActivity.class, openDetail(3).getIntent()).setup();
        c.get().findViewById(R.id.act_det_btn_find_my_loc).performClick();
        idle();
        assertEquals(10000, shadowOf(c.get()).getLastIntentSenderRequest().requestCode);
        // the screen is recreated while the settings dialog is open
        var a = c.recreate().get();
        var m = map(a);
        lm.setProviderEnabled(GPS_PROVIDER, true);
        lm.setLastKnownLocation(GPS_PROVIDER, fix(35.2, 128.2));
        a.onActivityResult(10000, Activity.RESULT_OK, null);
        idle();
        assertEquals(new LatLng(35.2, 128.2), m.getMarkers().get(1).getPosition());
    }
}
