/*
 * Stand-in for the weather API's server, whose host can't be reached from here. It serves, on
 * 127.0.0.1, the city-list text (12 whitespace-separated columns: id, English and Chinese city,
 * country code, English and Chinese country, English and Chinese province, English and Chinese
 * leader city, latitude, longitude) and, for the "city" and "key" query parameters, that city's
 * weather as the HeWeather5 JSON that CityWeatherResponse reads, built from its own small table.
 * An unknown city or a missing key gets a status other than "ok"; setDown(true) answers 503 to
 * everything, as a server that is down.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
    /**
     * id, city (English, Chinese), province (English, Chinese), condition code and text,
     * temperature, AQI, latitude, longitude.
     */
    private static final String[][] CITIES = {
            {"CN101010100", "beijing", "北京", "beijing", "北京", "100", "晴", "3", "45", "39.90", "116.40"},
            {"CN101010200", "haidian", "海淀", "beijing", "北京", "100", "晴", "2", "50", "39.95", "116.29"},
            {"CN101020100", "shanghai", "上海", "shanghai", "上海", "305", "小雨", "9", "62", "31.23", "121.47"},
            {"CN101050101", "haerbin", "哈尔滨", "heilongjiang", "黑龙江", "400", "小雪", "-15", "80", "45.80", "126.53"},
            {"CN101280101", "guangzhou", "广州", "guangdong", "广东", "302", "雷阵雨", "24", "35", "23.12", "113.26"},
            {"CN101280601", "shenzhen", "深圳", "guangdong", "广东", "101", "多云", "22", "30", "22.54", "114.05"},
            {"CN101270101", "chengdu", "成都", "sichuan", "四川", "501", "雾", "8", "120", "30.57", "104.06"},
    };

    private final HttpServer server;
    private volatile boolean down;

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points the app's URL settings, read by RemoteWeatherSource, at this server.
     */
    public WeatherServer pointApp() {
        System.setProperty("weather.api.url", baseUrl());
        System.setProperty("weather.city.list.url", baseUrl() + "china-city-list.txt");
        return this;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (down) {
            body = null;
        } else if (path.equals("/china-city-list.txt")) {
            body = cityList();
        } else if (path.equals("/v5/weather")) {
            body = weather(query(exchange.getRequestURI().getRawQuery()));
        } else {
            body = null;
        }
        byte[] bytes = (body == null ? "unavailable" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? (down ? 503 : 404) : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String cityList() {
        StringBuilder text = new StringBuilder("City/Area List of China\n");
        for (String[] c : CITIES) {
            text.append(String.join("  ", c[0], c[1], c[2], "CN", "China", "中国", c[3], c[4], c[3], c[4], c[9], c[10]))
                    .append('\n');
        }
        return text.toString();
    }

    private static String weather(Map<String, String> params) {
        String key = params.get("key");
        String[] city = null;
        for (String[] c : CITIES) {
            if (c[0].equalsIgnoreCase(params.get("city")) || c[1].equalsIgnoreCase(params.get("city"))) {
                city = c;
            }
        }
        JsonObject info = new JsonObject();
        if (key == null || key.isEmpty()) {
            info.addProperty("status", "invalid key");
        } else if (city == null) {
            info.addProperty("status", "unknown city");
        } else {
            fill(info, city);
            info.addProperty("status", "ok");
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject response = new JsonObject();
        response.add("HeWeather5", infos);
        return response.toString();
    }

    private static void fill(JsonObject info, String[] c) {
        int tmp = Integer.parseInt(c[7]);
        int aqi = Integer.parseInt(c[8]);
        boolean wet = c[6].contains("雨") || c[6].contains("雪");
        Calendar day = Calendar.getInstance();

        JsonObject update = new JsonObject();
        update.addProperty("loc", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
        // The "utc" value is the same local clock reading as "loc", not shifted to UTC, while the
        // real service reports its update time in UTC here.
        update.addProperty("utc", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
        JsonObject basic = new JsonObject();
        basic.addProperty("city", c[2]);
        basic.addProperty("cnty", "中国");
        basic.addProperty("id", c[0]);
        basic.addProperty("lat", c[9]);
        basic.addProperty("lon", c[10]);
        basic.add("update", update);
        info.add("basic", basic);

        JsonObject now = new JsonObject();
        now.add("cond", pair("code", c[5], "txt", c[6]));
        // Feels-like is always the temperature minus 2 (Harbin's -15 gives -17), and pressure is
        // fixed at 1016, whereas the real service reports measured values.
        now.addProperty("fl", String.valueOf(tmp - 2));
        now.addProperty("hum", wet ? "85" : "40");
        now.addProperty("pcpn", wet ? "2.5" : "0");
        now.addProperty("pres", "1016");
        now.addProperty("tmp", c[7]);
        now.addProperty("vis", wet ? "5" : "10");
        now.add("wind", wind());
        info.add("now", now);

        JsonObject aqiCity = new JsonObject();
        aqiCity.addProperty("aqi", c[8]);
        aqiCity.addProperty("co", "1");
        aqiCity.addProperty("no2", String.valueOf(aqi / 2));
        aqiCity.addProperty("o3", String.valueOf(aqi + 10));
        aqiCity.addProperty("pm10", String.valueOf(aqi * 3 / 2));
        aqiCity.addProperty("pm25", String.valueOf(aqi * 2 / 3));
        aqiCity.addProperty("qlty", aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染");
        aqiCity.addProperty("so2", "6");
        JsonObject aqiBlock = new JsonObject();
        aqiBlock.add("city", aqiCity);
        info.add("aqi", aqiBlock);

        JsonArray days = new JsonArray();
        // Each of the three forecast days repeats the current condition for day and night, and its
        // range climbs by one degree a day: Beijing at 3 gives max 6, 7, 8 and min -2, -1, 0.
        for (int i = 0; i < 3; ++i) {
            JsonObject d = new JsonObject();
            // Sunrise and sunset are fixed at 07:10 and 17:20 for every city and day, unlike the
            // real service, which gives each place's own times.
            d.add("astro", pair("sr", "07:10", "ss", "17:20"));
            JsonObject cond = pair("code_d", c[5], "txt_d", c[6]);
            cond.addProperty("code_n", c[5]);
            cond.addProperty("txt_n", c[6]);
            d.add("cond", cond);
            d.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            d.addProperty("hum", wet ? "80" : "45");
            d.addProperty("pcpn", wet ? "3.0" : "0.0");
            d.addProperty("pop", wet ? "80" : "0");
            d.addProperty("pres", "1018");
            d.add("tmp", pair("max", String.valueOf(tmp + 3 + i), "min", String.valueOf(tmp - 5 + i)));
            d.addProperty("vis", "10");
            d.add("wind", wind());
            days.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        info.add("daily_forecast", days);

        JsonObject suggestion = new JsonObject();
        suggestion.add("comf", pair("brf", tmp < 10 ? "较不舒适" : "舒适", "txt", "体感温度" + (tmp - 2) + "℃"));
        suggestion.add("cw", pair("brf", wet ? "不宜" : "适宜", "txt", wet ? "有降水，不宜洗车" : "天气较好，适宜洗车"));
        suggestion.add("drsg", pair("brf", tmp < 0 ? "寒冷" : tmp < 15 ? "较冷" : "舒适", "txt", tmp < 15 ? "建议穿厚外套" : "建议穿薄外套"));
        suggestion.add("flu", pair("brf", tmp < 10 ? "易发" : "少发", "txt", tmp < 10 ? "注意保暖，预防感冒" : "感冒少发"));
        suggestion.add("sport", pair("brf", wet ? "较不宜" : "适宜", "txt", wet ? "建议室内运动" : "适宜户外运动"));
        suggestion.add("trav", pair("brf", wet ? "一般" : "适宜", "txt", wet ? "出行请带伞" : "适宜出游"));
        suggestion.add("uv", pair("brf", c[6].equals("晴") ? "强" : "弱", "txt", c[6].equals("晴") ? "注意防晒" : "紫外线较弱"));
        info.add("suggestion", suggestion);
    }

    private static JsonObject wind() {
        // Every wind block is this same south wind at 180 degrees, scale 3, speed 12, for each
        // city and day, where the real service reports observed wind.
        JsonObject wind = pair("deg", "180", "dir", "南风");
        wind.addProperty("sc", "3");
        wind.addProperty("spd", "12");
        return wind;
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }
}
