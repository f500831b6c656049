/* Stand-in for the IP-geolocation service (ip-api.com/json), which the closed network cannot
 * reach: a server on loopback that answers the caller's address with its place in
 * weather-places.csv, or a failure for an address it does not know. */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class IpApiServer {
    private final HttpServer server;

    private IpApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static IpApiServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Looks up the caller's address only; an IP after /json/, which the service would look up
        // instead, is ignored.
        server.createContext("/json", exchange ->
                OpenWeatherServer.respond(exchange, 200, lookup(exchange.getRemoteAddress().getAddress().getHostAddress())));
        server.start();
        return new IpApiServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json";
    }

    public void stop() {
        server.stop(0);
    }

    static String lookup(String ip) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (Map<String, String> place : OpenWeatherServer.places()) {
            if (place.get("ip").equals(ip)) {
                body.put("status", "success");
                for (String key : new String[]{"country", "countryCode", "region", "regionName", "city", "timezone"}) {
                    body.put(key, place.get(key));
                }
                body.put("lat", Double.parseDouble(place.get("lat")));
                body.put("lon", Double.parseDouble(place.get("lon")));
                body.put("query", ip);
                return new com.google.gson.Gson().toJson(body);
            }
        }
        // Any address missing from the file fails as reserved range, even a public one the service
        // would place.
        body.put("status", "fail");
        body.put("message", "reserved range");
        body.put("query", ip);
        return new com.google.gson.Gson().toJson(body);
    }
}
