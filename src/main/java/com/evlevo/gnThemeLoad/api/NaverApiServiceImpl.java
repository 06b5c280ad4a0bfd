/*
 * Sends one Naver blog search through ApiRequest with the client id and secret headers, and
 * returns the "items" array as NaverBlog objects on the main thread.
 */
package com.evlevo.gnThemeLoad.api;

import com.evlevo.gnThemeLoad.api.models.NaverBlog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Naver search API: GET {base}/v1/search/blog.json?query=... answering {"items":[...]}.
 * The base is https://openapi.naver.com unless the system property gnThemeLoad.apiBaseUrl is set.
 */
public class NaverApiServiceImpl {

    private static final String BASE_URL = "https://openapi.naver.com";
    private static final String CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";

    private static final NaverApiServiceImpl INSTANCE = new NaverApiServiceImpl();

    /**
     * One of these runs per request on the main thread. onFail gets the error body's "message" or
     * "errorMessage", else the body, else the status line.
     */
    public interface ProcessListener<T> {
        void onSuccess(List<T> list);
        void onException(Throwable throwable);
        void onFail(String msg);
    }

    private NaverApiServiceImpl() {
    }

    public static NaverApiServiceImpl getInstance() {
        return INSTANCE;
    }

    /** Answers the listener on the main thread. */
    public void getBlogList(String query, ProcessListener<NaverBlog> listener) {
        // LinkedHashMap keeps insertion order, so the id header is set on the connection before
        // the secret.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Naver-Client-Id", CLIENT_ID);
        headers.put("X-Naver-Client-Secret", CLIENT_SECRET);
        // The URL is built on the worker thread, so an encoding failure ends in onException. A
        // null query is encoded as an empty string.
        ApiRequest.get(() -> ApiRequest.baseUrl(BASE_URL) + "/v1/search/blog.json?query=" + ApiRequest.encode(query),
                headers, "items", NaverBlog.class,
                listener::onSuccess, listener::onFail, listener::onException);
    }
}
