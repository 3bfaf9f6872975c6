/*
 * Stand-in for the app's remote config server (api/queryConfigByKey, api/getPolicyInfo), which is not to be had:
 * a small HTTP server on 127.0.0.1 answering from a JSON data file, by key. The data file holds two objects,
 * "queryConfigByKey" and "getPolicyInfo", each mapping a key to its entry; a known key gets {"code":200, ...entry...},
 * an unknown one {"code":404, "msg": ...}, both with HTTP status 200.
 * Run from the repo root: java -cp target/classes:<gson jar> configserver.ConfigServer [port] [dataFile]
 */
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ConfigServer {
    private final HttpServer server;
    private final JsonObject data;

    private ConfigServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port) with the entries of dataFile.
     */
    public static ConfigServer start(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServer configServer = new ConfigServer(server, data);
        server.createContext("/api/queryConfigByKey", exchange -> configServer.answer(exchange, "queryConfigByKey", "key"));
        server.createContext("/api/getPolicyInfo", exchange -> configServer.answer(exchange, "getPolicyInfo", "umengid"));
        server.start();
        return configServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Looks the form field keyField up in the data file's section and writes the JSON reply.
     */
    private void answer(HttpExchange exchange, String section, String keyField) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String key = form.get(keyField);
        JsonObject entries = data.getAsJsonObject(section);
        JsonObject reply = new JsonObject();
        if (key != null && entries != null && entries.has(key)) {
            reply.addProperty("code", 200);
            for (Entry<String, JsonElement> field : entries.getAsJsonObject(key).entrySet()) {
                reply.add(field.getKey(), field.getValue());
            }
        } else {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "no " + section + " entry for " + keyField + "=" + key);
        }
        System.out.println("ConfigServer " + exchange.getRequestURI() + " " + form + " -> " + reply.get("code"));
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Decodes an application/x-www-form-urlencoded body.
     */
    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        ConfigServer configServer = start(port, dataFile);
        System.out.println("ConfigServer on http://127.0.0.1:" + configServer.port() + "/ answering from " + dataFile);
    }
}
