import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the hospital's ad gateway (no such server can be had): device sign-up, the ad list
 * of a media folder, the ad files and the heartbeat, on a loopback port, JDK only.
 *
 * java stubs/gateway/GatewayServer.java PORT MEDIA_FOLDER
 *
 * The ad list holds one item per image or video file in the folder at the time of the request; an
 * item's show time comes from showtimes.txt in the folder (lines "file.jpg=5"), else 10 seconds.
 */
public class GatewayServer {
    private static final Pattern IMAGE = Pattern.compile(".+\\.(jpg|jpeg|png|gif|bmp|webp)", Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO = Pattern.compile(".+\\.(mp4|3gp|mkv|avi|mov|flv|wmv|ts|webm)", Pattern.CASE_INSENSITIVE);

    private static final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private static final List<Map<String, String>> heartbeats = new ArrayList<>();
    private static File folder;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adApi/open/signUpDevice.do", GatewayServer::signUp);
        server.createContext("/adApi/open/findDoubleScreenAd.json", GatewayServer::adList);
        server.createContext("/advertise/", GatewayServer::adFile);
        server.createContext("/monitor/gateway.do", GatewayServer::heartbeat);
        server.start();
        System.out.println("gateway on http://127.0.0.1:" + port + "/ serving " + folder.getAbsolutePath());
    }

    private static void signUp(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        log(exchange, fields);
        if (fields.getOrDefault("macAddress", "").isEmpty() || fields.getOrDefault("deviceName", "").isEmpty()) {
            send(exchange, 200, envelope("1", "缺少MAC地址或设备名称", "null"));
            return;
        }
        synchronized (devices) {
            devices.put(fields.get("macAddress"), fields);
        }
        send(exchange, 200, envelope("0", "注册成功", json(fields)));
    }

    private static void adList(HttpExchange exchange) throws IOException {
        log(exchange, query(exchange.getRequestURI().getRawQuery()));
        Map<String, String> showTimes = showTimes();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/advertise/";
        StringBuilder items = new StringBuilder();
        String[] names = folder.list();
        Arrays.sort(names == null ? new String[0] : names);
        long id = 0;
        for (String name : names == null ? new String[0] : names) {
            boolean video = VIDEO.matcher(name).matches();
            if (!video && !IMAGE.matcher(name).matches()) {
                continue;
            }
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"adId\":").append(++id)
                    .append(",\"type\":").append(video ? 2 : 1)
                    .append(",\"url\":\"").append(escape(base + name)).append('"')
                    .append(",\"showTime\":").append(showTimes.getOrDefault(name, "10")).append('}');
        }
        send(exchange, 200, envelope("0", "ok", "{\"adList\":[{\"contentList\":[" + items + "]}]}"));
    }

    private static void adFile(HttpExchange exchange) throws IOException {
        log(exchange, Map.of());
        String name = exchange.getRequestURI().getPath().substring("/advertise/".length());
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "no such ad".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void heartbeat(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        log(exchange, fields);
        int count;
        synchronized (heartbeats) {
            heartbeats.add(fields);
            count = heartbeats.size();
        }
        send(exchange, 200, envelope("0", "ok", "{\"heartbeats\":" + count + "}"));
    }

    private static Map<String, String> showTimes() throws IOException {
        Map<String, String> times = new LinkedHashMap<>();
        File file = new File(folder, "showtimes.txt");
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] pair = line.split("=", 2);
                if (pair.length == 2 && pair[1].trim().matches("\\d+")) {
                    times.put(pair[0].trim(), pair[1].trim());
                }
            }
        }
        return times;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static byte[] envelope(String resultCode, String msg, String data) {
        return ("{\"resultCode\":\"" + resultCode + "\",\"msg\":\"" + escape(msg) + "\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String json(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("{");
        fields.forEach((k, v) -> out.append(out.length() > 1 ? "," : "")
                .append('"').append(escape(k)).append("\":\"").append(escape(v)).append('"'));
        return out.append('}').toString();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void log(HttpExchange exchange, Map<String, String> fields) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + fields);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == '{'
                ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
