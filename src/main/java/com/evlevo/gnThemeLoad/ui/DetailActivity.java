/*
 * Shows one ListItem, passed in the launching intent, as a detail screen. The screen has an image
 * pager with a gallery link, the content and labelled detail rows, a map marker, up to four nearby
 * places, and blog posts from two search services. onCreate reads the item first, because every
 * later step reads it, and then starts three network lookups whose success callbacks fill and
 * reveal their sections. The map and a one-time location lookup share fields: onMapReady sets
 * googleMap, and the location button goes through the permission helper, a settings check and
 * locationCallback, which keeps the result in location for the directions dialog. The options menu
 * toggles a favorite stored through FavoriteRepository, dials the phone number, shares the item,
 * or opens directions in one of three map apps.
 */
package com.evlevo.gnThemeLoad.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.evlevo.gnThemeLoad.MainApplication;
import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.api.AdminApiServiceImpl;
import com.evlevo.gnThemeLoad.api.DaumApiServiceImpl;
import com.evlevo.gnThemeLoad.api.NaverApiServiceImpl;
import com.evlevo.gnThemeLoad.api.models.KakaoBlog;
import com.evlevo.gnThemeLoad.api.models.NaverBlog;
import com.evlevo.gnThemeLoad.api.models.TourItem;
import com.evlevo.gnThemeLoad.data.api.model.ListItem;
import com.evlevo.gnThemeLoad.data.db.Favorite;
import com.evlevo.gnThemeLoad.data.db.FavoriteRepository;
import com.evlevo.gnThemeLoad.ui.custom.AdmobAdActivity;
import com.evlevo.gnThemeLoad.ui.custom.ImageViewPager;
import com.evlevo.gnThemeLoad.ui.custom.WorkaroundMapFragment;
import com.evlevo.gnThemeLoad.ui.image.GalleryActivity;
import com.evlevo.gnThemeLoad.util.AdUtil;
import com.evlevo.gnThemeLoad.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DetailActivity extends AdmobAdActivity {

    private String TAG = DetailActivity.class.getSimpleName();

    /**
     * Read from the intent extra in onCreate. Every init method and listener dereferences it
     * without a null check, so the launching intent must carry it under
     * KEY_INTENT_DETAIL_LIST_ITEM. The favorite toggle writes _isFavorite back into this same
     * object.
     */
    private ListItem listItem;

    /**
     * onPageSelected hides the previous button on the first page and the next button on the last
     * page; both are assigned in onCreate after the page listener is added.
     */
    private ImageButton act_det_btn_img_prev;
    private ImageButton act_det_btn_img_next;

    /**
     * The lifecycle methods forward to mapView only when it is non-null; the map shown on screen
     * comes from the WorkaroundMapFragment found in onCreate.
     */
    private MapView mapView;
    /**
     * Null until onMapReady runs; the location button handler and addMyLocationMarker skip their
     * map work while it is null.
     */
    private GoogleMap googleMap;
    /**
     * The item's own marker, added in onMapReady together with googleMap; the find-location button
     * treats a non-null marker as a sign that the map is ready to recenter.
     */
    private Marker marker;

    /**
     * Set in onCreateOptionsMenu. While it is null, setFavorite changes neither the icon nor the
     * repository.
     */
    private MenuItem action_favor;

    /**
     * Both are replaced on every sendMyLocationRequest call, then read again in its success
     * listener and in locationCallback.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;

    /**
     * Latest position stored by locationCallback. showLoadToAlert uses it as the route start for
     * the Naver and Kakao branches, and falls back to a place view or a search while it is null.
     */
    private Location location;

    /**
     * Zero-based index of the image on screen, shared by onPageSelected and the prev/next buttons
     * so that both move from the same position.
     */
    private int currentPage = 0;

    /**
     * AdFit banner, set in initAdView; onResume, onPause and onDestroy forward to it only when it
     * is non-null.
     */
    private BannerAdView adView;

    /**
     * Reads the image list that onCreate stored as the gallery view's tag and copies it into an
     * ArrayList, the type putStringArrayListExtra takes. It then opens GalleryActivity with the
     * item title.
     */
    private final View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            List<String> imagesList = (List<String>) view.getTag();

            ArrayList<String> imageList = new ArrayList<>(imagesList);

            startActivity(new Intent(DetailActivity.this, GalleryActivity.class)
                    .putExtra("INTENT_EXTRA_IMAGE_TITLE", listItem._topTitle)
                    .putStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST", imageList)
            );
        }
    };

    private final View.OnClickListener locationButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "GoogleMap My Location click!!!");

            // One listener serves two buttons, told apart by view id. The item button recenters on
            // the item at zoom 10 and reopens its info window. The my-location button starts the
            // permission check that leads to sendMyLocationRequest.
            if (v.getId() == R.id.act_det_btn_find_loc) {
                // onMapReady sets googleMap and marker together, so a press before the map is
                // ready does nothing.
                if (marker != null && googleMap != null) {
                    LatLng latLng = new LatLng(Double.parseDouble(listItem._lat),
                            Double.parseDouble(listItem._lng));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    marker.showInfoWindow();
                }
            }
            else if (v.getId() == R.id.act_det_btn_find_my_loc) {
                // The helper calls needsPermissionLocation when both permissions are already
                // granted; otherwise it asks the system, and the annotated rationale, denied or
                // never-ask method handles the outcome.
                DetailActivityPermissionsDispatcher.needsPermissionLocationWithPermissionCheck(DetailActivity.this);
            }
        }
    };

    /**
     * Passed to startResolutionForResult so that onActivityResult can tell the settings dialog's
     * answer apart from request code 1, which is used for the app settings screen.
     */
    private final int REQUEST_CHECK_SETTINGS   = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Everything below reads listItem, so it must be set before any init call.
        listItem = (ListItem) getIntent().getSerializableExtra("KEY_INTENT_DETAIL_LIST_ITEM");

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

	        actionBar.setTitle(listItem._topTitle);
        }

        // The three near-list calls only start requests and return at once; their sections are
        // filled later, from network callbacks, after onCreate has finished.
        initAdView();

        initCntsView();

        initNearTourList();

        initNearKakaoBlogList();

        initNearNaverBlogList();

        // An empty address hides the address view. equals is called on _addr, so the item must
        // carry a non-null address string.
        if (!listItem._addr.equals("")) {
            TextView act_det_tv_addrs = findViewById(R.id.act_det_tv_addrs);
            act_det_tv_addrs.setText(listItem._addr);
        }
        else {
            findViewById(R.id.act_det_tv_addrs).setVisibility(View.GONE);
        }

        ImageViewPager imagePagerAdapter = new ImageViewPager(this, listItem._imageList);

        ViewPager imageViewpager = findViewById(R.id.act_det_vp_img);

        imageViewpager.setAdapter(imagePagerAdapter);

        final TextView act_det_tv_pager = findViewById(R.id.act_det_tv_pager);

        // Kept as a final local so the page and button listeners can read it. The counter is
        // 1-based: with 5 images, selecting index 2 shows 3/5.
        final int imageSize = listItem._imageList.size();

        act_det_tv_pager.setText("1/" + imageSize);

        imageViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected page : " + i);
                act_det_tv_pager.setText((i + 1) + "/" + imageSize);
                currentPage = i;

                // Both buttons are shown first and then hidden at the ends. With 5 images, index 0
                // hides prev, index 4 hides next, and indexes 1 to 3 show both; with a single
                // image both are hidden.
                act_det_btn_img_prev.setVisibility(View.VISIBLE);
                act_det_btn_img_next.setVisibility(View.VISIBLE);

                if (currentPage == 0) {
                    act_det_btn_img_prev.setVisibility(View.GONE);
                }

                if (currentPage == imageSize - 1) {
                    act_det_btn_img_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // currentPage moves first, and setCurrentItem then reports the page to onPageSelected,
        // which writes the same index back and updates the counter and buttons. The bounds checks
        // keep the index between 0 and imageSize - 1.
        View.OnClickListener pageButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == act_det_btn_img_prev) {
                    if (currentPage > 0) {
                        imageViewpager.setCurrentItem(--currentPage);
                    }
                } else {
                    if (currentPage < imageSize - 1) {
                        imageViewpager.setCurrentItem(++currentPage);
                    }
                }
            }
        };

        // Assigned after the page listener is added; the listener reads these fields only when a
        // page change is reported.
        act_det_btn_img_prev = findViewById(R.id.act_det_btn_img_prev);
        act_det_btn_img_next = findViewById(R.id.act_det_btn_img_next);

        act_det_btn_img_prev.setOnClickListener(pageButtonListener);
        act_det_btn_img_next.setOnClickListener(pageButtonListener);

        // galleryClickListener takes the image list from this tag, not from a field.
        View galleryView = findViewById(R.id.act_det_tv_gly);
        galleryView.setTag(listItem._imageList);
        galleryView.setOnClickListener(galleryClickListener);

        // The map fragment comes from the layout, and its map arrives asynchronously in
        // onMapReady, which is where googleMap and marker are set.
        WorkaroundMapFragment supportMapFragment = (WorkaroundMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.act_det_map_view);

        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {

                googleMap = map;

                // The category string picks the marker icon; NumberUtils.toInt gives 0 for a null
                // or non-numeric category.
                int mapIcon = MainApplication.getCodeTypeDrawable(NumberUtils.toInt(listItem._cat, 0));

                double latitude = NumberUtils.toDouble(listItem._lat);
                double longitude = NumberUtils.toDouble(listItem._lng);

                LatLng latLng = new LatLng(latitude, longitude);

                marker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(StringUtils.defaultString(listItem._topTitle))
                        .icon(BitmapDescriptorFactory.fromResource(mapIcon)));

                // Zoom 10 is the same level that the find-location button and addMyLocationMarker
                // use.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng , 10));

                marker.showInfoWindow();
            }
        });

        FloatingActionButton act_det_btn_find_my_loc = findViewById(R.id.act_det_btn_find_my_loc);
        // MULTIPLY tints the button's icon with the primary color.
        act_det_btn_find_my_loc.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        act_det_btn_find_my_loc.setOnClickListener(locationButtonListener);

        findViewById(R.id.act_det_btn_find_loc).setOnClickListener(locationButtonListener);
    }

    /**
     * Checks the device location settings before asking for updates. On success updates begin at
     * once. A resolvable failure shows the system dialog, and its answer returns to
     * onActivityResult under REQUEST_CHECK_SETTINGS. Other failures, and a failed dialog launch,
     * end the request silently. Each call replaces mFusedLocationClient and mLocationRequest.
     */
    private void sendMyLocationRequest() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mLocationRequest = new LocationRequest();
        // Asks for updates every 2 s, never faster than 1 s, at high accuracy. locationCallback
        // removes the updates after the first usable location, so in practice each request ends
        // after a single position.
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings check is built from the same request, so the system tests for the accuracy
        // that the updates will need.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // A null looper makes the client deliver on the calling thread's looper. The task
                // listener runs on the main thread, so locationCallback can touch the map
                // directly.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(DetailActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {

                    }
                }
            }
        });
    }

    /**
     * Uses the first location in the batch, or the batch's last location when the list is empty.
     * It draws that location, passes it to MainApplication.applyLocation and stops updates, so one
     * delivered position ends the request.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            Location lastLocation = locationResult.getLastLocation();

            Location firstLocation = null;

            if (locationResult.getLocations() != null && locationResult.getLocations().size() > 0) {
                firstLocation = locationResult.getLocations().get(0);
            }

            // flushLocations followed by removeLocationUpdates(this) stops further deliveries to
            // this callback once a first location exists.
            if (firstLocation != null) {
                Log.d(TAG, "firstLocation find");
                addMyLocationMarker(firstLocation);
                MainApplication.applyLocation(firstLocation);
                mFusedLocationClient.flushLocations();
                mFusedLocationClient.removeLocationUpdates(this);

                location = firstLocation;
                return;
            }

            // Reached only when the location list is null or empty. The field is filled only when
            // no earlier position is stored; otherwise the marker and the application location
            // still update, but location keeps its earlier value and control falls through to the
            // not-found log.
            if (lastLocation != null) {
                Log.d(TAG, "lastLocation find");
                addMyLocationMarker(lastLocation);
                MainApplication.applyLocation(lastLocation);
                mFusedLocationClient.flushLocations();
                mFusedLocationClient.removeLocationUpdates(this);

                if (location == null) {
                    location = lastLocation;
                    return;
                }
            }

            Log.d(TAG, "myLocation not found");
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };

    /**
     * Runs through the helper once both location permissions are granted, either right away or
     * after the system prompt.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needsPermissionLocation() {
        Log.d(TAG, "needsPermissionLocation: ");
        sendMyLocationRequest();
    }

    /**
     * Runs when the system says a rationale is due. Yes resumes the system prompt through
     * request.proceed, and no ends the request through request.cancel.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onShowRationaleLocation(final PermissionRequest request) {
        Log.d(TAG, "onShowRationaleLocation: ");
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_perm_location))
                .setMessage(getString(R.string.desc_perm_location))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * A short toast is the only response to a denial; no location request is made.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionDeniedLocation() {
        Log.d(TAG, "onPermissionDeniedLocation: ");
        Toast.makeText(this, getString(R.string.desc_perm_loc_req_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs when the user has blocked further prompts. The positive button opens this app's details
     * page in system settings, where the permission can be granted by hand.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgainLocation() {
        Log.d(TAG, "onNeverAskAgainLocation: ");
        new AlertDialog.Builder(this).setTitle(getString(R.string.title_perm_location))
                .setMessage(getString(R.string.desc_perm_location))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(DetailActivity.this, getString(R.string.desc_perm_loc_setting), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package name is written out as a literal and must equal the
                        // application id for the settings page to open for this app.
                        Uri uri = Uri.fromParts("package", "com.evlevo.gnThemeLoad", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 1 comes back to onActivityResult, which only logs it; the
                        // new permission state is checked again on the next button press.
                        startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match its request code and call the granted, denied or
        // never-ask method.
        DetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Return from the app settings screen opened in onNeverAskAgainLocation; no request is
            // restarted from here.
            case 1:
                Log.d(TAG, "onActivityResult: REQUEST_CODE_LOCATION_SETTING");
                break;
            // Answer from the resolution dialog that sendMyLocationRequest's failure listener
            // starts.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // All required changes were successfully made
                        Log.d(TAG, "onActivityResult: RESULT_OK");
                        // The request is built again, since the client and request fields are
                        // gone when the activity was recreated while the dialog was open.
                        sendMyLocationRequest();
                        break;
                    case RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        Log.d(TAG, "onActivityResult: RESULT_CANCELED");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches blog posts by the item title with a trailing space, keeps only posts with a
     * non-empty thumbnail, and adds one inflated row per kept post. With no kept post, or on
     * onFail or onException, nothing is changed, so the label and list keep the visibility the
     * layout gives them.
     */
    private void initNearKakaoBlogList() {

        DaumApiServiceImpl.getInstance().getSearchList(DaumApiServiceImpl.Operation.BLOG,
                listItem._topTitle + " ", new DaumApiServiceImpl.ProcessListener<KakaoBlog>() {

            @Override
            public void onSuccess(List<KakaoBlog> documents) {
                Log.d(TAG, "onSuccess result : " + documents);

                List<KakaoBlog> imageList = new ArrayList<KakaoBlog>();

                // Filtering happens before any view is touched, so a result whose posts all lack
                // thumbnails leaves the section unchanged.
                for (KakaoBlog document : documents) {
                    String thumbnail = document.getThumbnail();
                    if (thumbnail != null && !"".equals(thumbnail)) {
                        imageList.add(document);
                    }
                }

                if (imageList.size() > 0) {
                    TextView act_det_lab_kakao_blog = findViewById(R.id.act_det_lab_kakao_blog);

                    ViewGroup act_det_lay_kakao_blog = findViewById(R.id.act_det_lay_kakao_blog);

                    // Both views are null-checked, so a layout without this section just skips the
                    // rows.
                    if (act_det_lab_kakao_blog != null && act_det_lay_kakao_blog != null) {

                        act_det_lab_kakao_blog.setVisibility(View.VISIBLE);
                        act_det_lay_kakao_blog.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        for (KakaoBlog document : imageList) {

                            String title = "";
                            String contents = "";

                            // Html.fromHtml drops markup and decodes entities in the search text.
                            // The flag overload is used from Android N and the older overload
                            // below it, and a null title or contents becomes an empty string.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                title = document.getTitle() != null ? Html.fromHtml(document.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString() : "";
                                contents = document.getContents() != null ? Html.fromHtml(document.getContents(), Html.FROM_HTML_MODE_LEGACY).toString() : "";
                            } else {
                                title = document.getTitle() != null ? Html.fromHtml(document.getTitle()).toString() : "";
                                contents = document.getContents() != null ? Html.fromHtml(document.getContents()).toString() : "";
                            }

                            // With a null parent, the layout params declared on the row's root are
                            // not applied; addView then gives the row the container's default
                            // params.
                            View blogView = LayoutInflater.from(DetailActivity.this)
                                    .inflate(R.layout.cell_act_det_blog, null);

                            ImageView cell_tour_det_thumb = blogView.findViewById(R.id.cell_tour_det_thumb);
                            TextView cell_tour_det_blog_cnts = blogView.findViewById(R.id.cell_tour_det_blog_cnts);
                            TextView cell_tour_det_blog_name = blogView.findViewById(R.id.cell_tour_det_blog_name);
                            TextView cell_tour_det_blog_date = blogView.findViewById(R.id.cell_tour_det_blog_date);

                            if (cell_tour_det_thumb != null) {
                                // Glide loads the thumbnail asynchronously and crops it to a
                                // circle.
                                Glide.with(getBaseContext()).load(document.getThumbnail()).apply(RequestOptions.circleCropTransform()).into(cell_tour_det_thumb);
                            }

                            if (cell_tour_det_blog_name != null) {
                                cell_tour_det_blog_name.setText(title);
                            }

                            if (cell_tour_det_blog_cnts != null) {
                                cell_tour_det_blog_cnts.setText(contents);
                            }

                            if (cell_tour_det_blog_date != null) {
                                cell_tour_det_blog_date.setText(document.getDatetime());
                            }

                            // The post URL travels in the tag to blogClickListener, which opens it
                            // after a confirmation dialog.
                            blogView.setTag(document.getUrl());
                            blogView.setOnClickListener(blogClickListener);

                            act_det_lay_kakao_blog.addView(blogView);
                        }
                    }
                }
            }

            @Override
            public void onException(@Nullable Throwable throwable) {

            }

            @Override
            public void onFail(@Nullable String msg) {

            }
        });
    }

    /**
     * Same flow as the Kakao list, except that every returned post is shown, the thumbnail is a
     * fixed drawable, the post date is reformatted, and the row links to the blogger link.
     */
    private void initNearNaverBlogList() {

        NaverApiServiceImpl.getInstance().getBlogList(listItem._topTitle + " ", new NaverApiServiceImpl.ProcessListener<NaverBlog>(){

            @Override
            public void onSuccess(List<NaverBlog> blogList) {
                Log.d(TAG, "blogList : " + blogList);

                Log.d(TAG, "blogList size : " + blogList.size());

                // A non-empty list reveals the label and container. These two views are not
                // null-checked, so both ids must exist in the layout.
                if (blogList != null && blogList.size() > 0) {
                    TextView act_det_lab_naver_blog = findViewById(R.id.act_det_lab_naver_blog);

                    ViewGroup act_det_lay_naver_blog = findViewById(R.id.act_det_lay_naver_blog);

                    act_det_lab_naver_blog.setVisibility(View.VISIBLE);
                    act_det_lay_naver_blog.setVisibility(View.VISIBLE);

                    for (NaverBlog loopBlog : blogList) {

                        Log.d(TAG, "naver blog : " + loopBlog);

                        String title = "";
                        String description = "";

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            title = loopBlog.getTitle() != null ? Html.fromHtml(loopBlog.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString() : "";
                            description = loopBlog.getDescription() != null ? Html.fromHtml(loopBlog.getDescription(), Html.FROM_HTML_MODE_LEGACY).toString() : "";
                        } else {
                            title = loopBlog.getTitle() != null ? Html.fromHtml(loopBlog.getTitle()).toString() : "";
                            description = loopBlog.getDescription() != null ? Html.fromHtml(loopBlog.getDescription()).toString() : "";
                        }

                        // The post date arrives as yyyyMMdd and is rewritten in place as
                        // yyyy-MM-dd on the blog object. On a ParseException the original string
                        // stays and is shown unchanged.
                        try {
                            Calendar cal = GregorianCalendar.getInstance();
                            Date exDate = DateUtils.parseDate(loopBlog.getPostdate(), "yyyyMMdd");
                            cal.setTime(exDate);

                            // Calendar.MONTH is zero-based
                            String newDate = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));

                            loopBlog.setPostdate(newDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        View blogView = LayoutInflater.from(DetailActivity.this)
                                .inflate(R.layout.cell_act_det_blog, null);

                        ImageView cell_tour_det_thumb = blogView.findViewById(R.id.cell_tour_det_thumb);
                        TextView cell_tour_det_blog_cnts = blogView.findViewById(R.id.cell_tour_det_blog_cnts);
                        TextView cell_tour_det_blog_name = blogView.findViewById(R.id.cell_tour_det_blog_name);
                        TextView cell_tour_det_blog_date = blogView.findViewById(R.id.cell_tour_det_blog_date);

                        // A row is added only when all four of its views are found; otherwise that
                        // post is skipped.
                        if (cell_tour_det_thumb != null && cell_tour_det_blog_cnts != null &&
                                cell_tour_det_blog_name != null && cell_tour_det_blog_date != null) {
                            cell_tour_det_blog_name.setText(title);
                            cell_tour_det_blog_cnts.setText(description);

                            cell_tour_det_blog_date.setText(loopBlog.getPostdate());

                            // Every Naver row shares one service drawable, and CENTER_INSIDE keeps
                            // it at or below its own size inside the thumbnail.
                            cell_tour_det_thumb.setImageDrawable(getResources().getDrawable(R.drawable.img_naver_api));
                            cell_tour_det_thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            blogView.setTag(loopBlog.getBloggerlink());
                            blogView.setOnClickListener(blogClickListener);

                            act_det_lay_naver_blog.addView(blogView);
                        }
                    }
                }
            }

            @Override
            public void onException(@Nullable Throwable throwable) {
            }

            @Override
            public void onFail(@Nullable String msg) {
            }
        });
    }

    /**
     * Asks the admin API for places near the item's coordinates and fills up to four fixed slots
     * already in the layout. onFail and onException only log.
     */
    private void initNearTourList() {

        AdminApiServiceImpl.getInstance().getNearList(listItem._lat, listItem._lng, new AdminApiServiceImpl.ProcessListener<List<TourItem>>() {
            @Override
            public void onSuccess(List<TourItem> tourList) {
                Log.d(TAG, "loadComplete: " + tourList.size());

                if (tourList != null && tourList.size() > 0) {

                    findViewById(R.id.act_det_lab_near).setVisibility(View.VISIBLE);
                    findViewById(R.id.act_det_wrap_near).setVisibility(View.VISIBLE);

                    // Capped at the four slots: 7 results fill slots 1 to 4, while 2 results fill
                    // slots 1 and 2 and leave slots 3 and 4 untouched.
                    int listSize = tourList.size();
                    if (listSize > 4)
                        listSize = 4;

                    // Each row holds, for one slot, the ids of its container, thumbnail, title and
                    // distance views, in the order that the indexes 0 to 3 read them below.
                    int[][] nearPosList = {{R.id.act_det_lay_near1, R.id.act_det_lay_near_thumb1, R.id.act_det_lay_near_title1, R.id.act_det_lay_near_dist1},
                            {R.id.act_det_lay_near2, R.id.act_det_lay_near_thumb2, R.id.act_det_lay_near_title2, R.id.act_det_lay_near_dist2},
                            {R.id.act_det_lay_near3, R.id.act_det_lay_near_thumb3, R.id.act_det_lay_near_title3, R.id.act_det_lay_near_dist3},
                            {R.id.act_det_lay_near4, R.id.act_det_lay_near_thumb4, R.id.act_det_lay_near_title4, R.id.act_det_lay_near_dist4}};


                    for (int i = 0; i < listSize; i++) {

                        int[] imagePoses = nearPosList[i];

                        TourItem tourItem = tourList.get(i);

                        View nearLayout = findViewById(imagePoses[0]);
                        ImageView nearThumb = findViewById(imagePoses[1]);
                        TextView nearTitle = findViewById(imagePoses[2]);
                        TextView nearDist = findViewById(imagePoses[3]);

                        nearLayout.setVisibility(View.VISIBLE);

                        Glide.with(getBaseContext()).load(tourItem.getFirstimage()).into(nearThumb);

                        // The distance text becomes a number, 0.0 for null or bad text, and is
                        // scaled by 0.001 with a km suffix. For example, 1234 gives 1.23km, and a
                        // missing value shows 0.00km.
                        double dist = NumberUtils.toDouble(tourItem.getDistance());
                        String distString = String.format(Locale.getDefault(), "%.2fkm", dist * 0.001);

                        nearTitle.setText(tourItem.getTitle());
                        nearDist.setText(distString);

                        // The click handler reads the place from this tag and builds the dialog
                        // from it.
                        nearLayout.setTag(tourItem);
                        nearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TourItem nearItem = (TourItem) view.getTag();
                                AlertDialog.Builder nearDialog = new AlertDialog.Builder(DetailActivity.this, R.style.baseDialogTheme);
                                nearDialog.setTitle(nearItem.getTitle());

                                View cntsView = LayoutInflater.from(DetailActivity.this)
                                        .inflate(R.layout.lay_near_tour_cnts, null);

                                ImageView alt_near_tour_image = cntsView.findViewById(R.id.alt_near_tour_image);
                                TextView alt_near_tour_addr = cntsView.findViewById(R.id.alt_near_tour_addr);
                                TextView alt_near_tour_desc = cntsView.findViewById(R.id.alt_near_tour_desc);

                                if (alt_near_tour_image != null) {
                                    Glide.with(DetailActivity.this).load(nearItem.getFirstimage()).into(alt_near_tour_image);
                                }

                                if (alt_near_tour_addr != null) {
                                    String addr1 = nearItem.getAddr1();
                                    String addr2 = nearItem.getAddr2();

                                    // addr2 is appended after a space only when it is non-empty; a
                                    // null or empty addr2 shows addr1 alone.
                                    if (addr2 == null || "".equals(addr2)) {
                                        alt_near_tour_addr.setText(addr1);
                                    }
                                    else {
                                        alt_near_tour_addr.setText(addr1 + " " + addr2);
                                    }
                                }

                                if (alt_near_tour_desc != null) {
                                    String desc = nearItem.getOverview();
                                    // A null overview leaves whatever text the inflated layout
                                    // already holds.
                                    if (desc != null) {
                                        alt_near_tour_desc.setText(desc);
                                    }
                                }

                                nearDialog.setView(cntsView);

                                nearDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                nearDialog.create().show();

                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable String msg) {
                Log.d(TAG, "onFail: " + msg);
            }

            @Override
            public void onException(@Nullable Throwable throwable) {
                Log.d(TAG, "onException: " + throwable);
            }
        });
    }

    /**
     * Fills the content area by _cntsType. HTML goes to a WebView, TEXT to an inflated label/value
     * row, and LINK to a link text view; any other type adds nothing here. One row per detail map
     * is then appended, in list order, so _cntsType and _detailList must be non-null.
     */
    private void initCntsView() {

        ViewGroup act_det_wrap_cnts = findViewById(R.id.act_det_wrap_cnts);

        Log.d(TAG, "detailItem : " + listItem._detailList);

        if (listItem._cntsType.equals("HTML")) {
            AppCompatTextView textView = findViewById(R.id.act_det_tv_cnts_lab);
            textView.setVisibility(View.VISIBLE);

            WebView webView = (WebView) findViewById(R.id.act_det_wv_cnts);
            // With a null base URL the page loads as about:blank, so relative links and resources
            // in the HTML have no site to resolve against.
            webView.loadDataWithBaseURL(null, listItem._cnts, "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
        }
        else if (listItem._cntsType.equals("TEXT")) {

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.cell_act_det_item, null, false);

            AppCompatTextView titleView = contentView.findViewById(R.id.cell_act_det_cmm_tit);
            AppCompatTextView textView = contentView.findViewById(R.id.cell_act_det_cmm_txt);

            titleView.setText("내용");
            textView.setText(listItem._cnts);

            // The TEXT row is added before the detail rows, so it appears first in the container.
            act_det_wrap_cnts.addView(contentView);

        }
        else if (listItem._cntsType.equals("LINK")) {
            AppCompatTextView titleView = findViewById(R.id.act_det_tv_cnts_lab);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("내용 링크");

            AppCompatTextView linkView = findViewById(R.id.act_det_tv_cnts_link);
            linkView.setText(listItem._cnts);
            linkView.setVisibility(View.VISIBLE);
        }

        for (Map<String, String> detailMap : listItem._detailList) {

            String label = detailMap.get(ListItem.KEY_LABEL);
            String value = detailMap.get(ListItem.KEY_VALUE);
            String type = detailMap.get(ListItem.KEY_TYPE);

            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.cell_act_det_item, null, false);

            AppCompatTextView titleView = contentView.findViewById(R.id.cell_act_det_cmm_tit);
            AppCompatTextView textView = contentView.findViewById(R.id.cell_act_det_cmm_txt);

            // Only rows typed LINK become links. setAutoLinkMask is applied when text is set, so
            // it must come before setText below; Linkify.ALL then marks web addresses, email
            // addresses, phone numbers and map addresses in the value.
            if (type != null && type.equals("LINK")) {
                Log.d(TAG, "initCntsView: " + label + " type : " + type);
                textView.setLinksClickable(true);
                textView.setAutoLinkMask(Linkify.ALL);
                textView.setTextColor(getResources().getColor(R.color.reskey_colorPrimary));
            }

            titleView.setText(label);
            textView.setText(value);

            act_det_wrap_cnts.addView(contentView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_det_top_menu, menu);

        // The call item is hidden when the number is null, empty, or matches neither the TEL nor
        // the PHONE pattern; && binds tighter than ||, so the two pattern checks form a single
        // term.
        if (listItem._phoneNum == null || listItem._phoneNum.equals("") ||
                (!AppUtil.checkPattern(AppUtil.PATTERN_TEL, listItem._phoneNum)) && !AppUtil.checkPattern(AppUtil.PATTERN_PHONE, listItem._phoneNum)) {
            menu.findItem(R.id.action_call).setVisible(false);
        }

        action_favor = menu.findItem(R.id.action_favor);

        // setFavorite writes to the repository as well as setting the icon, so each menu creation
        // repeats the insert or delete for the item's current state.
        setFavorite(listItem._isFavorite);

        return true;
    }

    /**
     * Sets the icon and stores the state. True inserts a Favorite built from the item id, category
     * and current time; false deletes one built from the same id and category. While action_favor
     * is still null, neither happens.
     */
    private void setFavorite(boolean isFavorite) {
        if (action_favor != null) {
            if (isFavorite) {
                action_favor.setIcon(R.drawable.act_det_btn_favor_on);

                // DateFormatUtils formats in the default time zone, so the stored time is local
                // device time.
                String curTime = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

                Favorite favorite = new Favorite(listItem._itemId, listItem._cat, curTime);

                FavoriteRepository favoriteRepository = new FavoriteRepository(getBaseContext());
                favoriteRepository.insert(favorite);
            } else {
                action_favor.setIcon(R.drawable.act_det_btn_favor_off);

                Favorite favorite = new Favorite(listItem._itemId, listItem._cat, DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

                FavoriteRepository favoriteRepository = new FavoriteRepository(getBaseContext());
                favoriteRepository.delete(favorite);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // finish closes the screen, and returning false leaves the item unconsumed so the
            // default menu handling still runs.
            case android.R.id.home:
                finish();
                return false;
            case R.id.action_call:
                callPhone();
                return true;
            case R.id.action_drive:
                showLoadToAlert();
                return true;
            case R.id.action_favor:
                Log.d(TAG, "onOptionsItemSelected: action_favor");
                // The flag is flipped on the item before setFavorite, and the message below reads
                // the new value.
                boolean changeFavor = !listItem._isFavorite;

                listItem._isFavorite = changeFavor;

                setFavorite(changeFavor);

                String message = "";

                if (listItem._isFavorite) {
                    message = "즐겨찾기에 추가되었습니다.";
                }
                else {
                    message = "즐겨찾기에서 삭제되었습니다.";
                }

                Snackbar.make(getWindow().getDecorView(), message, Snackbar.LENGTH_LONG)
                        .setAction("즐겨찾기", null).show();
                return true;
            case R.id.action_share:
                // AppUtil builds and sends the share link from the whole item.
                AppUtil.shareDynamicLink(this, listItem);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Attaches the AdMob bottom banner through the base class and sets up the AdFit view, which
     * the lifecycle methods later resume, pause and destroy.
     */
    private void initAdView() {
        setAdmobBottomBanner(findViewById(R.id.act_det_ad_view));

        adView = findViewById(R.id.act_det_view_adfit);
        AdUtil.getInstance().initAdfit(adView);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and waits for the user, so no call
     * permission is involved. The menu has already hidden this item for numbers that fail both
     * patterns.
     */
    private void callPhone() {
        String telNum = listItem._phoneNum;

        Log.d(TAG, "callPhone telNum : " + telNum);

        if (telNum != null)
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum)));
    }

    /**
     * Adds a new marker on every call and moves the camera to the position at zoom 10; earlier
     * my-location markers stay on the map. Without a map the position is not drawn, although
     * locationCallback still stores it.
     */
    private void addMyLocationMarker(Location myLocation) {

        if (googleMap != null) {
            double latitude = myLocation.getLatitude();
            double longitude = myLocation.getLongitude();

            LatLng myLatLng = new LatLng(latitude, longitude);

            MarkerOptions myLocationMarker = new MarkerOptions();
            myLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_my_loc));
            myLocationMarker.position(myLatLng);
            myLocationMarker.title(getString(R.string.common_title_my_poi));

            Marker loadMyLocMarker = googleMap.addMarker(myLocationMarker);
            loadMyLocMarker.showInfoWindow();

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 10));
        }
    }

    /**
     * Offers three map apps. Each choice builds a URI from the item's coordinates and title, and
     * the Naver and Kakao choices use the stored location as the route start when one exists.
     */
    private void showLoadToAlert() {

        ForegroundColorSpan primaryFontColor = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));

        SpannableStringBuilder alertTitle = new SpannableStringBuilder("길안내");
        // The span from 0 to 3 covers the whole three-character title, so the entire title takes
        // the primary color.
        alertTitle.setSpan(primaryFontColor, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(alertTitle);

        // list of items
        CharSequence[] items = new CharSequence[3];
        items[0] = getNaviSelectString("Google 지도");
        items[1] = getNaviSelectString("네이버 지도");
        items[2] = getNaviSelectString("카카오 맵");

        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {

                if (position == 0) {
                    // Google Map
                    String url = String.format(Locale.getDefault(),
                            "geo:%s,%s?q=%s",
                            listItem._lat, listItem._lng, Uri.encode(listItem._topTitle));

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The explicit class name sends the geo intent straight to the Google Maps
                    // activity. The title is encoded for q.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    startActivity(intent);
                }
                else if (position == 1) {
                    // Naver Map
                    try {
                        // URLEncoder uses form encoding, which turns spaces into +, for the two
                        // names placed in the query string.
                        String myPoiName = URLEncoder.encode(getString(R.string.common_title_my_poi), "UTF-8");
                        String enPoiName = URLEncoder.encode(listItem._topTitle, "UTF-8");

                        String naviParam = "";

                        // The route form needs a start position, so it is used only after
                        // locationCallback has stored one; otherwise only the destination place is
                        // shown.
                        if (location != null) {
                            // start POI 지정
                            naviParam = String.format( "nmap://route/car?option=11&slat=%s&slng=%s&sname=%s&dlat=%s&dlng=%s&dname=%s&appname=com.evlevo.gnThemeLoad",
                                    location.getLatitude(), location.getLongitude(), myPoiName, listItem._lat, listItem._lng, enPoiName);
                        } else {
                            naviParam = String.format( "nmap://place?lat=%s&lng=%s&name=%s&appname=com.evlevo.gnThemeLoad",
                                    listItem._lat, listItem._lng, enPoiName);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(naviParam));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);

                        // MATCH_DEFAULT_ONLY limits the query to activities that accept the
                        // default category, the way startActivity resolves the intent. An empty
                        // list means no installed app handles the scheme, so the map app's store
                        // page opens instead.
                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                        if(list == null || list.isEmpty()) {
                            Intent storeLink = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap"));
                            startActivity(storeLink);
                        }
                        else {
                            startActivity(intent);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Kakao Map
                    String naviParam = "";

                    // Uses the same rule as the Naver branch: a route when a fix exists, otherwise
                    // a search for the title, encoded, near the item's coordinates.
                    if (location != null) {
                        // start POI 지정
                        naviParam = String.format( "daummaps://route?sp=%s,%s&ep=%s,%s&by=CAR", location.getLatitude(), location.getLongitude(), listItem._lat, listItem._lng);
                    } else {
                        naviParam = String.format( "daummaps://search?q=%s&p=%s,%s", Uri.encode(listItem._topTitle), listItem._lat, listItem._lng);
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(naviParam));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // Same fallback as the Naver branch, pointing at this map app's store page
                    // when nothing handles the daummaps scheme.
                    if(list == null || list.isEmpty()) {
                        Intent storeLink = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.map"));
                        startActivity(storeLink);
                    }
                    else {
                        startActivity(intent);
                    }

                }

            }
        });

        // The positive button only closes the list; a choice tapped above starts its app directly.
        alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        alertDialog.create().show();
    }

    /**
     * Builds a two-line list entry: the app name, a CRLF, then a note drawn in gray at 0.7 size.
     * Both spans start at the first asterisk; for "Google 지도", which is 9 chars, the name and CRLF
     * take indexes 0 to 10, so the spans run from 11 to the end. An asterisk inside the name would
     * move the span start into the name.
     */
    private SpannableStringBuilder getNaviSelectString(String appName) {

        String betaText = "* 선택 시 앱이 설치되어 있는 경우 앱이 실행되고, 없을 경우 Google Play로 이동합니다.";
        String infoText = String.format("%s\r\n%s", appName, betaText);

        ForegroundColorSpan infoFontColor = new ForegroundColorSpan(Color.GRAY);

        SpannableStringBuilder infoTitle = new SpannableStringBuilder(infoText);
        infoTitle.setSpan(infoFontColor, infoText.indexOf("* "), infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTitle.setSpan(new RelativeSizeSpan(0.7f), infoText.indexOf("*"), infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return infoTitle;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Like the other lifecycle methods here, this calls super first and then forwards to
        // mapView only when it is non-null.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mapView != null) {
            mapView.onResume();
        }

        // The early return only skips the ad call; the map step has already run.
        if (adView == null) {
            return;
        }
        adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }

        if (adView == null) {
            return;
        }
        adView.pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops any updates still pending, for example when the screen closes before a position
        // arrives, so locationCallback no longer runs for a destroyed activity.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }

        if (mapView != null) {
            mapView.onLowMemory();
        }

        if (adView == null) {
            return;
        }
        adView.destroy();
    }

    /**
     * Shared by both blog lists. The tag is the URL set when the row was built; it is read when
     * the user taps and opened with ACTION_VIEW only after the user confirms in the dialog.
     */
    final View.OnClickListener blogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertDialog.Builder blogInfoDialog = new AlertDialog.Builder(DetailActivity.this);
            blogInfoDialog.setTitle(getString(R.string.act_det_title_blog));
            blogInfoDialog.setMessage(getString(R.string.act_det_title_move_blog));

            blogInfoDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String movePage = (String) v.getTag();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(movePage));
                    startActivity(intent);
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            blogInfoDialog.create().show();
        }
    };

}
