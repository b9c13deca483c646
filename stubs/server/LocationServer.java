package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the positioning SDK's location server (com.tallano.location, "Wayz Location"), which
 * cannot be had here. The SDK posts a tracking record ({@code {id, asset, product, location{gnss,
 * wifis, cellulars, bluetooths}}} or {@code {…, sensorDatas}}) to its trace URL
 * ({@code LocationConfig.traceUrl}), scan mode to {@code /positioning/scenario/v1/scenarios} on the same
 * host, and the latest result to its report URL ({@code LocationConfig.reportUrls}).
 *
 * <p>Paths: POST {@code /positioning/trace}, POST {@code /positioning/scenario/v1/scenarios},
 * POST {@code /positioning/report}, and POST {@code /positioning/places} (a place: {@code name, type,
 * latitude, longitude, radius, category{id,name}}; answers its id). A record with a valid GNSS fix
 * is located there, and the server learns where each Wi-Fi access point and cell it carries is; a
 * record without one is located at the signal-weighted centre of the access points it knows
 * (source "wifi"), else of the cells it knows ("cellular"); if it knows none, 404. The answer is
 * {@code {id, location{timestamp, position{source, point, accuracy, confidence, timestamp}, place,
 * nearbyPlaces[{name, type, categories, distance{line}}]}}}: place is the nearest place whose radius
 * holds the point, nearbyPlaces the others by distance. A record with sensor data is kept and
 * answered {@code {id}}.
 */
public final class LocationServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Map<String, Object>> records = new ArrayList<>();   // tracking records received
    private final List<Map<String, Object>> reports = new ArrayList<>();   // results reported
    private final Map<String, double[]> wifis = new HashMap<>();           // mac -> lat, lon
    private final Map<String, double[]> cells = new HashMap<>();           // mcc:mnc:lac:cid -> lat, lon
    private final List<Map<String, Object>> places = new ArrayList<>();

    private LocationServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "location-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/positioning/", this::exchange);
    }

    public static LocationServer start(int port) {
        try {
            LocationServer s = new LocationServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the location stand-in on port " + port, e);
        }
    }

    public static void main(String[] args) {
        LocationServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Location stand-in: traceUrl " + s.traceUrl() + "  reportUrls " + s.reportUrl());
    }

    public String traceUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/positioning/trace"; }
    public String reportUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/positioning/report"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Copies of the tracking records received so far, oldest first. */
    public synchronized List<Map<String, Object>> records() { return new ArrayList<>(records); }

    /** Copies of the results reported so far, oldest first. */
    public synchronized List<Map<String, Object>> reports() { return new ArrayList<>(reports); }

    @SuppressWarnings("unchecked")
    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            Object answer;
            try {
                if (!ex.getRequestMethod().equalsIgnoreCase("POST")) throw new IllegalArgumentException("POST only");
                Map<String, Object> body = (Map<String, Object>) Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    switch (path) {
                        case "/positioning/trace": answer = body.get("sensorDatas") != null ? keep(body) : locate(body); break;
                        case "/positioning/scenario/v1/scenarios": answer = locate(body); break;
                        case "/positioning/report": reports.add(body); answer = Map.of(); break;
                        case "/positioning/places": answer = addPlace(body); break;
                        default: answer = null;
                    }
                }
                if (answer == null) { status = 404; answer = Map.of("error", "not found: " + path); }
            } catch (RuntimeException e) {
                status = 400;
                answer = Map.of("error", String.valueOf(e));
            }
            System.out.println("[location] POST " + path + " -> " + status);
            byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
    }

    private Object keep(Map<String, Object> record) {
        records.add(record);
        return Map.of("id", String.valueOf(record.get("id")));
    }

    private Object addPlace(Map<String, Object> place) {
        Map<String, Object> p = new LinkedHashMap<>(place);
        p.put("id", UUID.randomUUID().toString());
        places.add(p);
        return Map.of("id", p.get("id"));
    }

    /** The position of a record, or null when it carries nothing the server knows. */
    @SuppressWarnings("unchecked")
    private Object locate(Map<String, Object> record) {
        records.add(record);
        Map<String, Object> loc = record.get("location") instanceof Map ? (Map<String, Object>) record.get("location") : Map.of();
        List<Map<String, Object>> ws = list(loc.get("wifis")), cs = list(loc.get("cellulars"));
        Map<String, Object> gnss = loc.get("gnss") instanceof Map ? (Map<String, Object>) loc.get("gnss") : null;
        double[] at;
        String source;
        double accuracy;
        if (gnss != null && Boolean.TRUE.equals(gnss.get("valid")) && gnss.get("point") instanceof Map) {
            Map<String, Object> pt = (Map<String, Object>) gnss.get("point");
            at = new double[]{num(pt.get("latitude")), num(pt.get("longitude"))};
            source = "gnss";
            accuracy = num(gnss.get("accuracy"));
            for (Map<String, Object> w : ws) wifis.put(String.valueOf(w.get("macAddress")), at);
            for (Map<String, Object> c : cs) cells.put(cellKey(c), at);
        } else if ((at = centre(ws, wifis, w -> String.valueOf(w.get("macAddress")))) != null) {
            source = "wifi";
            accuracy = 30;
        } else if ((at = centre(cs, cells, LocationServer::cellKey)) != null) {
            source = "cellular";
            accuracy = 500;
        } else {
            return null;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> position = map("source", source, "point", map("latitude", at[0], "longitude", at[1], "altitude", 0.0),
                "accuracy", accuracy, "confidence", 0.8, "timestamp", now);
        Map<String, Object> location = map("timestamp", now, "position", position);
        List<Map<String, Object>> nearby = new ArrayList<>();
        Map<String, Object> inside = null;
        double insideDistance = Double.MAX_VALUE;
        for (Map<String, Object> p : places) {
            double d = distance(at[0], at[1], num(p.get("latitude")), num(p.get("longitude")));
            Map<String, Object> item = map("id", p.get("id"), "name", p.get("name"), "type", p.get("type"),
                    "categories", p.get("category") == null ? List.of() : List.of(p.get("category")), "distance", map("line", d));
            if (d <= num(p.get("radius")) && d < insideDistance) {
                if (inside != null) nearby.add(inside);
                inside = item;
                insideDistance = d;
            } else {
                nearby.add(item);
            }
        }
        nearby.sort(Comparator.comparingDouble(n -> num(((Map<String, Object>) n.get("distance")).get("line"))));
        if (inside != null) location.put("place", inside);
        if (!nearby.isEmpty()) location.put("nearbyPlaces", nearby);
        return map("id", record.get("id"), "location", location);
    }

    /** Centre of the known signals, each weighted by its strength (signalStrength is -dBm). */
    private static double[] centre(List<Map<String, Object>> seen, Map<String, double[]> known,
                                   java.util.function.Function<Map<String, Object>, String> key) {
        double lat = 0, lon = 0, total = 0;
        for (Map<String, Object> s : seen) {
            double[] p = known.get(key.apply(s));
            if (p == null) continue;
            double w = Math.pow(10, -Math.abs(num(s.get("signalStrength"))) / 20.0);
            lat += p[0] * w;
            lon += p[1] * w;
            total += w;
        }
        return total == 0 ? null : new double[]{lat / total, lon / total};
    }

    private static String cellKey(Map<String, Object> c) {
        return c.get("mobileCountryCode") + ":" + c.get("mobileNetworkCode") + ":" + c.get("locationAreaCode") + ":" + c.get("cellId");
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : List.of();
    }

    private static double num(Object o) {
        return o instanceof Number n ? n.doubleValue() : 0;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
