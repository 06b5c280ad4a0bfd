/*
 * Builds a Kakao blog search URL for one query and hands it to ApiRequest, which runs it on a
 * worker thread and turns the "documents" array into KakaoBlog objects on the main thread.
 */
package com.evlevo.gnThemeLoad.api;

import com.evlevo.gnThemeLoad.api.models.KakaoBlog;

import java.util.Collections;
import java.util.List;

/**
 * Kakao (Daum) search API: GET {base}/v2/search/blog?query=... answering {"documents":[...]}.
 * The base is https://dapi.kakao.com unless the system property gnThemeLoad.apiBaseUrl is set.
 */
public class DaumApiServiceImpl {

    private static final String BASE_URL = "https://dapi.kakao.com";
    private static final String REST_API_KEY = "YOUR_KAKAO_REST_API_KEY";

    private static final DaumApiServiceImpl INSTANCE = new DaumApiServiceImpl();

    /**
     * Each constant carries the path appended to the base URL; BLOG gives /v2/search/blog.
     */
    public enum Operation {
        BLOG("/v2/search/blog");

        private final String path;

        Operation(String path) {
            this.path = path;
        }
    }

    /**
     * For each request, one of these runs on the main thread. onSuccess runs for a 2xx answer.
     * onFail runs for any other status, with the error body's message. onException runs for a
     * thrown error, including unparsable JSON.
     */
    public interface ProcessListener<T> {
        void onSuccess(List<T> documents);
        void onException(Throwable throwable);
        void onFail(String msg);
    }

    private DaumApiServiceImpl() {
    }

    public static DaumApiServiceImpl getInstance() {
        return INSTANCE;
    }

    /** Answers the listener on the main thread. */
    public void getSearchList(Operation operation, String query, ProcessListener<KakaoBlog> listener) {
        // The URL lambda runs on the worker thread, so the base URL property is read per request
        // and an encoding error reaches onException. A null query is sent as an empty one.
        ApiRequest.get(() -> ApiRequest.baseUrl(BASE_URL) + operation.path + "?query=" + ApiRequest.encode(query),
                Collections.singletonMap("Authorization", "KakaoAK " + REST_API_KEY),
                "documents", KakaoBlog.class,
                listener::onSuccess, listener::onFail, listener::onException);
    }
}
