package com.zalmelia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP servers (the API, the pay micro service and the picture service), on
 * 127.0.0.1 at the port of the system property zalmelia.service_url. The three addresses share it
 * under their own path prefixes (/api, /pay, /pic). A request for PATH is answered with what the
 * run set for it by {@link #answer}, else with the file DATA_DIR/PATH.json (or DATA_DIR/PATH for
 * pictures), else 404. Every request is recorded for the run to read.
 */
public class ApiServer {

    /** One request as the app sent it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Form fields, and the text parts of a multipart body. */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** File parts of a multipart body: field name to file name. */
        public final Map<String, String> files = new LinkedHashMap<>();
        public String body;

        /** A query or form value. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + form + " " + files;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        int port = URI.create(System.getProperty("zalmelia.service_url", "http://127.0.0.1:18080/api")).getPort();
        server = HttpServer.create();
        server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers PATH (e.g. "/api/user/login") with this JSON from now on. */
    public void answer(String path, String json) {
        answers.put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request for PATH, or null. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.body, request.form);
            }
        }
        requests.add(request);

        byte[] answer = answers.get(request.path);
        String contentType = "application/json; charset=utf-8";
        if (answer == null) {
            File file = new File(dataDir, request.path + ".json");
            if (!file.isFile()) {
                file = new File(dataDir, request.path);
                contentType = "application/octet-stream";
            }
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                request.files.put(name, fileName);
            } else {
                request.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            marker = ";" + key + "=\"";
            start = headers.indexOf(marker);
        }
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
