/*
 * Stand-in for the app's backend server, which cannot be had here: a small HTTP and HTTPS server
 * (JDK com.sun.net.httpserver, Gson) with the paths that the app calls. It routes by path whatever
 * the host, reads form, JSON and multipart bodies alike whatever the Content-Type, keeps its data in
 * memory (seeded from stubs/seed.json), and answers {"success","message","result","total"}. It does
 * not check "sign". SMS codes are not sent: each code issued is printed, and checked later.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** A request's fields (query, then body) and its first uploaded file. */
    static class Request {
        final Map<String, String> fields = new HashMap<String, String>();
        String fileName;
        byte[] file;

        String get(String name) {
            String value = fields.get(name);
            if (value == null) {
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(name)) {
                        return entry.getValue();
                    }
                }
            }
            return value == null ? "" : value;
        }
    }

    /** A refusal: the server answers success "false" with this message. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    interface Route {
        Object handle(Request request, Map<String, Object> answer) throws Refused;
    }

    private static final File DIR = new File(System.getProperty("backend.dir", "stubs"));
    private static BackendServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Random random = new Random();
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    Map<String, List<Map<String, Object>>> data;
    /** While true the server answers every request with 503, as an unreachable server would fail. */
    public volatile boolean down;
    /** While true the server answers every request with a page that is not JSON, as a proxy's error page. */
    public volatile boolean garbled;
    /** The paths asked for over plain http, and the last body sent to each path. */
    public final Set<String> overHttp = ConcurrentHashMap.newKeySet();
    public final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
    public Map<String, Object> update;

    public static synchronized BackendServer start() throws Exception {
        if (instance == null) {
            BackendServer server = new BackendServer();
            server.reset();
            server.listen();
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
    }

    /** Forgets every change and loads the seed again. */
    public synchronized void reset() throws IOException {
        String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
        Map<String, Object> all = gson.fromJson(seed, new TypeToken<Map<String, Object>>() {
        }.getType());
        update = cast(all.remove("update"));
        data = new HashMap<String, List<Map<String, Object>>>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            data.put(entry.getKey(), BackendServer.<List<Map<String, Object>>>cast(entry.getValue()));
        }
        smsCodes.clear();
        uploads.clear();
        overHttp.clear();
        bodies.clear();
        down = false;
        garbled = false;
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object value) {
        return (T) value;
    }

    private void listen() throws Exception {
        Routes.register(this);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (!(exchange instanceof HttpsExchange)) {
                overHttp.add(path);
            }
            bodies.put(path, new String(body, StandardCharsets.UTF_8));
            if (down) {
                send(exchange, 503, new byte[0], "text/plain");
                return;
            }
            if (garbled) {
                send(exchange, 200, "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            Route route = routes.get(path.toLowerCase());
            if (route == null) {
                byte[] file;
                synchronized (this) {
                    file = uploads.get(path);
                }
                if (file == null && path.equals(update.get("filePath"))) {
                    file = ("stand-in package, version " + update.get("versionCode")).getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Request request = parse(exchange.getRequestURI().getRawQuery(), body);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            Object result;
            try {
                synchronized (this) {
                    result = route.handle(request, answer);
                }
                answer.put("success", "true");
                answer.putIfAbsent("message", "操作成功");
            } catch (Refused refused) {
                result = null;
                answer.put("success", "false");
                answer.put("message", refused.getMessage());
            }
            answer.put("result", result);
            if (result instanceof List) {
                answer.put("total", ((List<?>) result).size());
            }
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the query, then the body as JSON, multipart or a form, whatever its Content-Type says. */
    Request parse(String query, byte[] body) throws UnsupportedEncodingException {
        Request request = new Request();
        readForm(query, request);
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                com.google.gson.JsonElement value = entry.getValue();
                request.fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (trimmed.startsWith("--")) {
            readMultipart(body, text.substring(0, text.indexOf("\r\n")), request);
        } else {
            readForm(text, request);
        }
        return request;
    }

    private static void readForm(String form, Request request) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : latin.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName != null) {
                if (request.file == null) {
                    request.fileName = fileName;
                    request.file = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            } else if (name != null) {
                request.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    // ---- helpers for the routes ----

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = data.get(name);
        if (table == null) {
            table = new ArrayList<Map<String, Object>>();
            data.put(name, table);
        }
        return table;
    }

    public Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value.equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    List<Map<String, Object>> where(String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (value.equals(String.valueOf(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    Map<String, Object> merchant(Request request, String field) throws Refused {
        Map<String, Object> merchant = find("merchants", "id", request.get(field));
        if (merchant == null) {
            throw new Refused("商家不存在");
        }
        return merchant;
    }

    String newId() {
        return String.valueOf(100000 + random.nextInt(900000)) + System.nanoTime() % 1000;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Issues an SMS code for the phone and prints it, as no SMS is sent here. */
    String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks, then spends, the SMS code last issued for the phone. */
    void checkCode(String phone, String code) throws Refused {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refused("验证码错误");
        }
        smsCodes.remove(phone);
    }

    Object json(String text) {
        return text.isEmpty() ? null : gson.fromJson(text, Object.class);
    }
}
