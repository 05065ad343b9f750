// Stand-in for the weather site that the clocks query (current weather by coordinates, and the icon images): a small
// HTTP server on loopback. It answers from the request: the nearest place of the table below, in the units and the
// language asked for, day or night from the local solar time at that longitude; and a PNG for each icon code.
// Start: java -cp <classes> weatherserver.WeatherServer [port]  (0 or none: a free port; it prints "WeatherServer port N").
// The app reads its addresses from the settings "weatherAddress" (http://127.0.0.1:N/data/2.5/weather) and
// "weatherIconAddress" (http://127.0.0.1:N/img/wn/).
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class WeatherServer {
    /** Place, latitude, longitude, temperature in Celsius, condition (index into CONDITIONS). */
    private static final Object[][] PLACES = {
            {"Roma", 41.89, 12.48, 21.5, 0}, {"London", 51.51, -0.13, 12.3, 3}, {"Berlin", 52.52, 13.40, 9.8, 2},
            {"New York", 40.71, -74.01, 17.2, 1}, {"Moscow", 55.76, 37.62, -4.6, 4}, {"Sydney", -33.87, 151.21, 24.1, 0},
            {"Rio de Janeiro", -22.91, -43.17, 28.4, 6}, {"Istanbul", 41.01, 28.98, 14.2, 5},
    };
    private static final String[] LANGUAGES = {"en", "de", "es", "fr", "it", "pt", "ru", "tr"};
    /** Condition id, group, icon code without day/night, RGB of its image, then the description in each of LANGUAGES. */
    private static final String[][] CONDITIONS = {
            {"800", "Clear", "01", "FFC107", "clear sky", "klarer Himmel", "cielo claro", "ciel dégagé", "cielo sereno", "céu limpo", "ясно", "açık"},
            {"801", "Clouds", "02", "FFE082", "few clouds", "ein paar Wolken", "algo de nubes", "peu nuageux", "poche nuvole", "algumas nuvens", "небольшая облачность", "az bulutlu"},
            {"803", "Clouds", "04", "9E9E9E", "broken clouds", "überwiegend bewölkt", "muy nuboso", "nuageux", "nubi sparse", "nublado", "облачно с прояснениями", "parçalı bulutlu"},
            {"500", "Rain", "10", "2196F3", "light rain", "leichter Regen", "lluvia ligera", "légère pluie", "pioggia leggera", "chuva leve", "небольшой дождь", "hafif yağmur"},
            {"600", "Snow", "13", "FFFFFF", "light snow", "leichter Schneefall", "nevada ligera", "légères chutes de neige", "neve leggera", "pouca neve", "небольшой снег", "hafif kar"},
            {"701", "Mist", "50", "CFD8DC", "mist", "Trüb", "niebla", "brume", "foschia", "névoa", "туман", "sisli"},
            {"211", "Thunderstorm", "11", "7E57C2", "thunderstorm", "Gewitter", "tormenta", "orage", "temporale", "trovoada", "гроза", "gök gürültülü fırtına"},
    };

    private final HttpServer server;

    /** Starts serving on loopback at the port, or at a free one for 0. */
    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", this::weather);
        server.createContext("/img/wn/", this::icon);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("WeatherServer port " + server.getPort());
    }

    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // Only lat, lon, units and lang are read, and no appid is needed or checked, while the
        // public weather API answers 401 without a valid key.
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            send(exchange, 400, "application/json", "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object[] place = PLACES[0];
        for (Object[] candidate : PLACES) {
            if (distance(lat, lon, candidate) < distance(lat, lon, place)) {
                place = candidate;
            }
        }
        String[] condition = CONDITIONS[(Integer) place[4]];
        double celsius = (Double) place[3];
        String units = query.getOrDefault("units", "standard");
        double temp = units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 1.8 + 32 : celsius + 273.15;
        int language = Math.max(0, Arrays.asList(LANGUAGES).indexOf(query.getOrDefault("lang", "en")));
        // Day between 6 and 18 local solar time at the asked longitude.
        double solarHour = ((System.currentTimeMillis() / 3600000.0 + lon / 15) % 24 + 24) % 24;
        // The public service picks d or n from the place's real sunrise and sunset, not from a
        // fixed 6-to-18 solar window.
        String icon = condition[2] + (solarHour >= 6 && solarHour < 18 ? "d" : "n");
        // This reply is a small part of the public one, which also carries fields such as base,
        // visibility, wind, clouds, dt, sys, timezone and id, and humidity and pressure under
        // main.
        String json = String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[{\"id\":%s,\"main\":\"%s\","
                        + "\"description\":\"%s\",\"icon\":\"%s\"}],\"main\":{\"temp\":%.2f},\"name\":\"%s\",\"cod\":200}",
                lon, lat, condition[0], condition[1], condition[4 + language], icon, temp, place[0]);
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Squared degrees, with longitude shrunk by the latitude's cosine and wrapped at the date line. */
    private static double distance(double lat, double lon, Object[] place) {
        double dLat = lat - (Double) place[1];
        double dLon = Math.abs(lon - (Double) place[2]) % 360;
        dLon = Math.min(dLon, 360 - dLon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    /**
     * /img/wn/CODE@2x.png: a 100x100 square in the condition's colour, darker at night. Sent as octet-stream, not
     * image/png: the JVM that hosts the app under Robolectric turns image/png into an AWT image in URL.getContent(),
     * where Android hands over the stream that LockActivity reads.
     */
    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/wn/".length());
        for (String[] condition : CONDITIONS) {
            for (String time : new String[]{"d", "n"}) {
                if (name.equals(condition[2] + time + "@2x.png")) {
                    int rgb = Integer.parseInt(condition[3], 16);
                    send(exchange, 200, "application/octet-stream", png(100, time.equals("d") ? rgb : (rgb >> 1) & 0x7F7F7F));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
