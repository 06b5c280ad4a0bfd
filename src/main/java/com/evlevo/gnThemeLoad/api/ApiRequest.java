package com.evlevo.gnThemeLoad.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The part the three API classes share: a GET on a background thread, the JSON answer's list
 * (under one field such as "documents" or "items") parsed with Gson, and the result handed back on
 * the main thread.
 */
final class ApiRequest {

    /** When set (e.g. http://127.0.0.1:8089), every API class calls this base URL instead of its real host. */
    static final String BASE_URL_PROPERTY = "gnThemeLoad.apiBaseUrl";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "gnThemeLoad-api");
        thread.setDaemon(true);
        return thread;
    });

    private static final Gson GSON = new Gson();

    private ApiRequest() {
    }

    /** The base URL from the system property when it is set (read at each call), else the real host. */
    static String baseUrl(String defaultBaseUrl) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        String base = (override != null && !override.trim().isEmpty()) ? override.trim() : defaultBaseUrl;
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** pathAndQuery is built on the background thread, so an encoding error also ends in onException. */
    interface UrlBuilder {
        String build() throws IOException;
    }

    static <T> void get(UrlBuilder url, Map<String, String> headers, String listField,
                        Class<T> itemClass, Consumer<List<T>> onSuccess, Consumer<String> onFail,
                        Consumer<Throwable> onException) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.build()).openConnection();
                try {
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Accept", "application/json");
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int status = connection.getResponseCode();
                    if (status >= 200 && status < 300) {
                        List<T> list = parseList(read(connection.getInputStream()), listField, itemClass);
                        post(() -> onSuccess.accept(list));
                    } else {
                        String msg = errorMessage(status, connection.getResponseMessage(),
                                read(connection.getErrorStream()));
                        post(() -> onFail.accept(msg));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Throwable throwable) {
                post(() -> onException.accept(throwable));
            }
        });
    }

    private static <T> List<T> parseList(String body, String listField, Class<T> itemClass) {
        JsonElement list = JsonParser.parseString(body).getAsJsonObject().get(listField);
        if (list == null || list.isJsonNull()) {
            return new ArrayList<T>();
        }
        List<T> parsed = GSON.fromJson(list, TypeToken.getParameterized(List.class, itemClass).getType());
        return parsed != null ? parsed : new ArrayList<T>();
    }

    /** The "message" or "errorMessage" of a JSON error body, else the body, else the status line. */
    private static String errorMessage(int status, String reason, String body) {
        if (body != null && !body.trim().isEmpty()) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    for (String key : new String[]{"message", "errorMessage"}) {
                        if (object.has(key) && object.get(key).isJsonPrimitive()) {
                            return object.get(key).getAsString();
                        }
                    }
                }
            } catch (RuntimeException notJson) {
                // not JSON: the body itself is the message
            }
            return body.trim();
        }
        return "HTTP " + status + (reason != null ? " " + reason : "");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
