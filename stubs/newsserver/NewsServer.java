// Stand-in for the app's news server, which cannot be had here: a small working server for
// haberportal.example (the API under /api/ and share images), media-host.example (list images,
// magazine covers, ads) and news.example (detail images), all pointed at 127.0.0.1:80 by stubs/hosts.
// Its content comes from stubs/news-data.json; devices and their settings are kept in memory.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsServer {
    static final int PAGE_SIZE = 10;
    static final int LATEST_COUNT = 5;
    private static final Pattern IMAGE = Pattern.compile("/(Media/News|Media/Issue/Covers|images/news|Media/Ads)/(\\d+)\\.(jpg|gif)");
    private static final Pattern CATEGORY_NEWS = Pattern.compile("/api/news/category/(\\d+)");
    private static NewsServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> deviceSettings = new ConcurrentHashMap<>();
    private volatile boolean failing;

    private NewsServer(String dataFile, int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1:80 with stubs/news-data.json, once. */
    public static synchronized NewsServer start() throws IOException {
        if (running == null) {
            running = new NewsServer("stubs/news-data.json", 80);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** While set, every API call answers 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The form a device last registered with, or null. */
    public Map<String, String> device(String deviceId) {
        return devices.get(deviceId);
    }

    /** The notification settings a device last sent, or null. */
    public JsonArray settings(String deviceId) {
        return deviceSettings.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body = null;
        JsonElement answer = null;
        String type = "application/json; charset=utf-8";
        try {
            Matcher image = IMAGE.matcher(path);
            if (image.matches()) {
                String format = image.group(3).equals("jpg") ? "jpeg" : "gif";
                type = "image/" + format;
                body = image(Integer.parseInt(image.group(2)), format);
            } else if (!path.startsWith("/api/")) {
                status = 404;
                answer = message(false, "Bulunamadı");
            } else if (failing) {
                status = 500;
                answer = message(false, "Sunucu hatası");
            } else {
                answer = api(exchange, path);
                if (answer == null) {
                    status = 404;
                    answer = message(false, "Bulunamadı");
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = message(false, String.valueOf(e.getMessage()));
        }
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("news server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement api(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        Matcher categoryNews = CATEGORY_NEWS.matcher(path);
        if (method.equals("POST") && path.equals("/api/device/register")) {
            Map<String, String> form = form(exchange.getRequestBody());
            devices.put(require(form, "deviceId"), form);
            return message(true, "Cihaz kaydedildi");
        } else if (method.equals("POST") && path.equals("/api/device/settings")) {
            Map<String, String> form = form(exchange.getRequestBody());
            deviceSettings.put(require(form, "deviceId"), new JsonParser().parse(require(form, "settings")).getAsJsonArray());
            return message(true, "Ayarlar kaydedildi");
        } else if (!method.equals("GET")) {
            return null;
        } else if (path.equals("/api/categories")) {
            return data.get("categories");
        } else if (path.equals("/api/magazines")) {
            return data.get("magazines");
        } else if (path.equals("/api/ads")) {
            return data.get("ads");
        } else if (path.equals("/api/news")) {
            String page = query(exchange).get("page");
            List<JsonElement> news = newestFirst(-1);
            int from = Math.min(Math.max(page == null ? 0 : Integer.parseInt(page) - 1, 0) * PAGE_SIZE, news.size());
            return array(news.subList(from, Math.min(from + PAGE_SIZE, news.size())));
        } else if (path.equals("/api/news/latest")) {
            List<JsonElement> news = newestFirst(-1);
            return array(news.subList(0, Math.min(LATEST_COUNT, news.size())));
        } else if (categoryNews.matches()) {
            return array(newestFirst(Integer.parseInt(categoryNews.group(1))));
        }
        return null;
    }

    /** The news of one category (all for -1), newest first. */
    private List<JsonElement> newestFirst(int categoryId) {
        List<JsonElement> news = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("news")) {
            if (categoryId == -1 || item.getAsJsonObject().get("categoryId").getAsInt() == categoryId) {
                news.add(item);
            }
        }
        news.sort(Comparator.comparing((JsonElement item) -> item.getAsJsonObject().get("creationDate").getAsString()).reversed());
        return news;
    }

    private static JsonArray array(List<JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject message(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String require(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return decode(query == null ? "" : query);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return decode(bytes.toString(StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** A 320x200 image of one solid colour, chosen by the id. */
    private static byte[] image(int id, String format) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
