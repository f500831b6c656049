/* Stand-in for the OpenWeather One Call 2.5 service (api.openweathermap.org/data/2.5/onecall),
 * which the closed network cannot reach: a server on loopback that computes the forecast from the
 * request's lat, lon and units and from the nearest place in weather-places.csv. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenWeatherServer {
    private final HttpServer server;

    private OpenWeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static OpenWeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No appid is asked for, and exclude and lang are not read, so every answer carries
        // current, hourly and daily in the file's own wording; the service answers 401 to a
        // request without a valid key.
        server.createContext("/data/2.5/onecall", exchange -> {
            Map<String, String> query = query(exchange);
            try {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                respond(exchange, 200, forecast(lat, lon, query.getOrDefault("units", "standard"),
                        System.currentTimeMillis() / 1000));
            } catch (RuntimeException e) {
                respond(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            }
        });
        server.start();
        return new OpenWeatherServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/onecall";
    }

    public void stop() {
        server.stop(0);
    }

    /** The places of weather-places.csv, each a map from column name to value. */
    static List<Map<String, String>> places() {
        List<Map<String, String>> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                OpenWeatherServer.class.getResourceAsStream("weather-places.csv"), StandardCharsets.UTF_8))) {
            String[] header = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#")) continue;
                String[] cells = line.split(",");
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> place = new HashMap<>();
                for (int i = 0; i < header.length; i++) place.put(header[i], cells[i]);
                places.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    /** One Call JSON for lat, lon at epoch second now, in units metric (C, m/s), imperial (F, mph) or standard (K, m/s). */
    public static String forecast(double lat, double lon, String units, long now) {
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new IllegalArgumentException();
        Map<String, String> place = null;
        double best = Double.MAX_VALUE;
        for (Map<String, String> p : places()) {
            double d = Math.hypot(lat - Double.parseDouble(p.get("lat")), lon - Double.parseDouble(p.get("lon")));
            if (d < best) {
                best = d;
                place = p;
            }
        }
        // Temperatures are made up: the place's temp drops 0.6 degrees per degree of latitude
        // farther from the equator than the place, so a point 10 degrees farther out is 6 degrees
        // colder.
        double mean = Double.parseDouble(place.get("temp")) - 0.006 * (Math.abs(lat) - Math.abs(Double.parseDouble(place.get("lat")))) * 100;
        double swing = Double.parseDouble(place.get("swing"));
        // Solar noon in UTC seconds of the day, from the longitude; the day is 12 hours long.
        long dayStart = now - Math.floorMod(now, 86400);
        long noon = dayStart + Math.round((12 - lon / 15) * 3600);
        long sunrise = noon - 6 * 3600;
        long sunset = noon + 6 * 3600;
        Map<String, Object> current = hour(place, now, mean, swing, noon, units, sunrise, sunset);
        current.put("sunrise", sunrise);
        current.put("sunset", sunset);
        List<Object> hourly = new ArrayList<>();
        long hourStart = now - Math.floorMod(now, 3600);
        for (int i = 0; i < 48; i++) {
            hourly.add(hour(place, hourStart + i * 3600L, mean, swing, noon, units, sunrise, sunset));
        }
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Daily means only cycle mean − 1, mean, mean + 1, and each day holds just dt, temp
            // and weather, without the service's humidity, wind, pop or sunrise fields.
            double dayMean = mean + (i % 3 - 1);
            Map<String, Object> temp = new LinkedHashMap<>();
            temp.put("day", temperature(dayMean + swing * 0.8, units));
            temp.put("min", temperature(dayMean - swing, units));
            temp.put("max", temperature(dayMean + swing, units));
            temp.put("night", temperature(dayMean - swing * 0.8, units));
            temp.put("eve", temperature(dayMean, units));
            temp.put("morn", temperature(dayMean - swing * 0.5, units));
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("dt", noon + i * 86400L);
            day.put("temp", temp);
            day.put("weather", weather(place, true));
            daily.add(day);
        }
        // No timezone_offset or minutely block, both part of the service's answer.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("lat", lat);
        body.put("lon", lon);
        body.put("timezone", place.get("timezone"));
        body.put("current", current);
        body.put("hourly", hourly);
        body.put("daily", daily);
        return new Gson().toJson(body);
    }

    private static Map<String, Object> hour(Map<String, String> place, long time, double mean, double swing,
                                            long noon, String units, long sunrise, long sunset) {
        // Warmest three hours after solar noon, coldest twelve hours later.
        double celsius = mean + swing * Math.cos(2 * Math.PI * (time - noon - 3 * 3600) / 86400.0);
        double wind = Double.parseDouble(place.get("wind"));
        long dayTime = Math.floorMod(time - sunrise, 86400);
        Map<String, Object> hour = new LinkedHashMap<>();
        hour.put("dt", time);
        hour.put("temp", temperature(celsius, units));
        hour.put("feels_like", temperature(celsius - wind * 0.7, units));
        hour.put("pressure", Integer.parseInt(place.get("pressure")));
        hour.put("humidity", Integer.parseInt(place.get("humidity")));
        // UV index is a sine over the fixed daylight peaking at 6 and rounded to a whole number,
        // where the service reports fractional values.
        hour.put("uvi", dayTime < sunset - sunrise ? Math.round(6 * Math.sin(Math.PI * dayTime / (sunset - sunrise))) : 0);
        hour.put("clouds", Integer.parseInt(place.get("clouds")));
        hour.put("visibility", Integer.parseInt(place.get("visibility")));
        hour.put("wind_speed", Math.round(("imperial".equals(units) ? wind * 2.23694 : wind) * 100) / 100.0);
        hour.put("wind_deg", Integer.parseInt(place.get("windDeg")));
        hour.put("weather", weather(place, dayTime < sunset - sunrise));
        return hour;
    }

    private static List<Object> weather(Map<String, String> place, boolean day) {
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("id", Integer.parseInt(place.get("condId")));
        weather.put("main", place.get("condMain"));
        weather.put("description", place.get("condDescription"));
        weather.put("icon", place.get("icon") + (day ? "d" : "n"));
        List<Object> list = new ArrayList<>();
        list.add(weather);
        return list;
    }

    private static double temperature(double celsius, String units) {
        double value = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 100) / 100.0;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
