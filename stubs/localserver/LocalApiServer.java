// Stand-in, not the real services: a small local HTTP server that answers the three remote APIs the
// detail screen calls (Kakao blog search, Naver blog search and the app's admin near-tour list) from
// its own data file, really searching the posts and really measuring distances. Point the app at it
// with -DgnThemeLoad.apiBaseUrl=http://127.0.0.1:<port>.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final double EARTH_RADIUS_M = 6371000.0;

    /** The data file: {"kakaoBlogs":[...], "naverBlogs":[...], "tourSpots":[{..., "lat", "lng"}]}. */
    private final JsonObject data;

    private LocalApiServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns it; stop it with stop(0). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        LocalApiServer api = new LocalApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : "stubs/localserver/data.json";
        HttpServer server = start(port, dataFile);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("LocalApiServer running at " + base + "  (-DgnThemeLoad.apiBaseUrl=" + base + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            // Request headers are never read, so calls pass here without keys, unlike Kakao's blog
            // search, which requires an Authorization header with a REST API key, and Naver's,
            // which requires the client id and secret headers.
            if ("/v2/search/blog".equals(path)) {
                searchBlogs(exchange, params, "kakaoBlogs", "contents", "documents", "size");
            } else if ("/v1/search/blog.json".equals(path)) {
                searchBlogs(exchange, params, "naverBlogs", "description", "items", "display");
            } else if ("/api/tour/near.json".equals(path)) {
                nearTour(exchange, params);
            } else {
                send(exchange, 404, message("not found: " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, message("server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** Posts whose title or text field holds every whitespace-separated word of the query, ignoring case. */
    private void searchBlogs(HttpExchange exchange, Map<String, String> params, String dataKey,
                             String textField, String listField, String sizeParam) throws IOException {
        String query = params.get("query");
        if (query == null || query.trim().isEmpty()) {
            send(exchange, 400, message("query parameter required"));
            return;
        }
        // Both routes share the 1 to 50 limit, default 10, which matches Kakao's size but not
        // Naver's display, which accepts up to 100. Kakao's page and sort and Naver's start and
        // sort are ignored, so only the first matches in file order come back.
        Integer size = parseInt(params.get(sizeParam), 10);
        if (size == null || size < 1 || size > 50) {
            send(exchange, 400, message(sizeParam + " must be a number from 1 to 50"));
            return;
        }
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(dataKey)) {
            JsonObject post = element.getAsJsonObject();
            String text = (text(post, "title") + " " + text(post, textField))
                    .replaceAll("<[^>]*>", "").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all && found.size() < size) {
                found.add(post);
            }
        }
        // The answer holds only the list, unlike Kakao, which also sends a meta object with counts
        // and is_end, and Naver, which also sends total, start, display and lastBuildDate.
        JsonObject answer = new JsonObject();
        answer.add(listField, found);
        send(exchange, 200, answer);
    }

    /** Tour spots within radius metres of lat/lng, nearest first, with the haversine distance in metres. */
    private void nearTour(HttpExchange exchange, Map<String, String> params) throws IOException {
        Double lat = parseDouble(params.get("lat"));
        Double lng = parseDouble(params.get("lng"));
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            send(exchange, 400, message("lat and lng must be valid coordinates"));
            return;
        }
        String radiusParam = params.get("radius");
        Double radius = radiusParam == null ? Double.valueOf(20000) : parseDouble(radiusParam);
        if (radius == null || radius < 0) {
            send(exchange, 400, message("radius must be a number of metres"));
            return;
        }
        List<Object[]> near = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("tourSpots")) {
            JsonObject spot = element.getAsJsonObject();
            double dist = haversine(lat, lng, spot.get("lat").getAsDouble(), spot.get("lng").getAsDouble());
            if (dist <= radius) {
                near.add(new Object[]{dist, spot});
            }
        }
        near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JsonArray items = new JsonArray();
        for (Object[] entry : near) {
            JsonObject spot = (JsonObject) entry[1];
            JsonObject item = new JsonObject();
            for (String key : new String[]{"title", "addr1", "addr2", "firstimage", "overview"}) {
                item.addProperty(key, text(spot, key));
            }
            item.addProperty("distance", String.valueOf(Math.round((Double) entry[0])));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        send(exchange, 200, answer);
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return params;
    }

    private static Integer parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double parseDouble(String value) {
        try {
            double d = Double.parseDouble(value.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
