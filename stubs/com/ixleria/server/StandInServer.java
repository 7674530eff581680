package com.ixleria.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own REST server, which can't be had: a small HTTP server on this machine
 * (127.0.0.1) that answers the endpoints the app calls, in the app's answer shape
 * {@code {"code":0,"message":"...","obj":...}}, from an in-memory {@link Store}. Each part of the
 * app adds its endpoints in its own class (see {@link #ENDPOINTS}). Tests start it in-process on a
 * free port with {@link #startShared()}; {@code main} runs it as a program.
 */
public class StandInServer {

    /** An endpoint: turns a request into the object that is sent back as JSON. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A part's endpoints. */
    public interface Endpoints {
        void register(StandInServer server);
    }

    /** Every part's endpoints, registered at start. */
    static final Endpoints[] ENDPOINTS = {
            new UserEndpoints(),
            new SpokenEndpoints(),
            new WebEndpoints(),
            new LiveEndpoints(),
            new PlayerEndpoints(),
            new NodeEndpoints(),
            new CourseEndpoints(),
            new AUiEndpoints(),
            new QaEndpoints(),
            new ImEndpoints(),
            new MyEndpoints(),
    };

    private static StandInServer shared;

    private final HttpServer http;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        for (Endpoints endpoints : ENDPOINTS) {
            endpoints.register(this);
        }
        http.start();
    }

    /** Starts the server once (for this class loader) on a free port and points the app at it. */
    public static synchronized StandInServer startShared() throws IOException {
        if (shared == null) {
            shared = new StandInServer(0);
        }
        // Each Robolectric sandbox loads its own copy of this class, with its own server: the
        // app is pointed at the one of the test that asks.
        System.setProperty("ixleria.api", shared.getBaseUrl());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer server = new StandInServer(port);
        System.out.println("stand-in server on " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint; {@code {name}} in the path matches one path segment. */
    public void on(String path, Endpoint endpoint) {
        routes.add(new Route(path, endpoint));
    }

    /** The answer envelope with code 0 and its payload. */
    public static Map<String, Object> ok(Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("obj", obj);
        return answer;
    }

    /** The answer envelope of a refused request. */
    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        int status = 200;
        try {
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches()) {
                    Request request = new Request(exchange, route, m);
                    synchronized (store) {
                        answer = route.endpoint.handle(request);
                    }
                    break;
                }
            }
            if (answer == null) {
                status = 404;
                answer = fail(404, "no such endpoint: " + path);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static final class Route {
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Endpoint endpoint;

        Route(String path, Endpoint endpoint) {
            this.endpoint = endpoint;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** One request: path values, query and form fields, and uploaded files. */
    public static final class Request {
        private final Map<String, String> fields = new HashMap<>();
        private final Map<String, byte[]> files = new HashMap<>();
        private final Map<String, String> fileNames = new HashMap<>();
        private final Map<String, List<byte[]>> fileLists = new HashMap<>();

        Request(HttpExchange exchange, Route route, Matcher m) throws IOException {
            for (int i = 0; i < route.names.size(); i++) {
                fields.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String name) {
            return fields.get(name);
        }

        public long getLong(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        }

        public byte[] getFile(String name) {
            return files.get(name);
        }

        /** Every file uploaded under the name, in order (several parts may share one name). */
        public List<byte[]> getFiles(String name) {
            List<byte[]> list = fileLists.get(name);
            return list == null ? new ArrayList<byte[]>() : list;
        }

        public String getFileName(String name) {
            return fileNames.get(name);
        }

        private void parseUrlEncoded(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    if (!fileLists.containsKey(name.group(1))) {
                        fileLists.put(name.group(1), new ArrayList<byte[]>());
                    }
                    fileLists.get(name.group(1)).add(files.get(name.group(1)));
                    fileNames.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
