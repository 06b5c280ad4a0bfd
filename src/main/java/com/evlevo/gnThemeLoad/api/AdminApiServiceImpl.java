package com.evlevo.gnThemeLoad.api;

import com.evlevo.gnThemeLoad.api.models.TourItem;

import java.util.Collections;
import java.util.List;

/**
 * The app maker's admin server: GET {base}/api/tour/near.json?lat=..&lng=.. answering
 * {"items":[...]}, nearest first. Its real host is not known, so the default base is a placeholder;
 * the system property gnThemeLoad.apiBaseUrl points it at the local server.
 */
public class AdminApiServiceImpl {

    private static final String BASE_URL = "https://admin.gnthemeroad.example";

    private static final AdminApiServiceImpl INSTANCE = new AdminApiServiceImpl();

    public interface ProcessListener<T> {
        void onSuccess(T result);
        void onFail(String msg);
        void onException(Throwable throwable);
    }

    private AdminApiServiceImpl() {
    }

    public static AdminApiServiceImpl getInstance() {
        return INSTANCE;
    }

    /** Answers the listener on the main thread. */
    public void getNearList(String lat, String lng, ProcessListener<List<TourItem>> listener) {
        ApiRequest.get(() -> ApiRequest.baseUrl(BASE_URL) + "/api/tour/near.json?lat=" + ApiRequest.encode(lat)
                        + "&lng=" + ApiRequest.encode(lng),
                Collections.<String, String>emptyMap(), "items", TourItem.class,
                listener::onSuccess, listener::onFail, listener::onException);
    }
}
