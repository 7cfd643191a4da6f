package openmeteo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the open-meteo forecast service, which cannot be reached here: a small HTTP server
 * on a loopback port. It answers /v1/forecast?latitude=..&longitude=..&current_weather=true with
 * {"current_weather":{"temperature":T}}, T being the temperature its starter gave for that place,
 * and 404 for a place it was given none for. The app's requests keep the service's own addresses
 * and reach it through the JVM's http.proxyHost / http.proxyPort settings.
 *
 * Run: java -cp target/classes openmeteo.ForecastServer PORT LAT,LNG=T ...
 */
public final class ForecastServer {
    private final HttpServer server;
    private final Map<String, String> temperatures = new HashMap<>();

    /** places: "lat,lng" to temperature; port 0 takes a free one. */
    public ForecastServer(int port, Map<String, String> places) throws IOException {
        for (Map.Entry<String, String> place : places.entrySet()) {
            String[] latLng = place.getKey().split(",");
            temperatures.put(key(latLng[0], latLng[1]), place.getValue());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/forecast", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String key(String latitude, String longitude) {
        return Double.parseDouble(latitude) + "," + Double.parseDouble(longitude);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        String temperature = temperatures.get(key(query.get("latitude"), query.get("longitude")));
        // Any place not given gets 404, while the real service answers any valid coordinates.
        int status = temperature == null ? 404 : 200;
        // Here current_weather holds only the temperature. The real service also sends wind,
        // weather code and time.
        String body = temperature == null
                ? "{\"error\":true,\"reason\":\"unknown place\"}"
                : "{\"latitude\":" + query.get("latitude") + ",\"longitude\":" + query.get("longitude")
                  + ("true".equals(query.get("current_weather"))
                     ? ",\"current_weather\":{\"temperature\":" + temperature + "}" : "") + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> places = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] placeTemperature = args[i].split("=", 2);
            places.put(placeTemperature[0], placeTemperature[1]);
        }
        ForecastServer server = new ForecastServer(Integer.parseInt(args[0]), places);
        System.out.println("forecast stand-in on 127.0.0.1:" + server.getPort()
                + "; start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }
}
