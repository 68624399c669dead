// Stand-in for the app's server, which can't be had here: a small working server on 127.0.0.1 that takes
// the app's form POSTs (`opttype`, `jdata` = JSON of com.sytelor.base.BaseRequest) and answers each
// opttype with the response the app expects, computed from what it stores and what the app sends.
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.StubServer [-Dexec.args=PORT]
// and point the app at it with -Dsytelor.host=http://127.0.0.1:PORT/api/
package server;

import app.util.AppConfig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** One operation: the request's `pars` and its envelope in, the reply object out. */
    public interface Operation {
        Object answer(JsonObject pars, JsonObject envelope) throws Exception;
    }

    /** A request to another path than call.action (pages, task links and pictures, as PNG bytes, the server hands out). */
    public interface Page {
        Object answer(Map<String, String> form, String body) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Operation> operations = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    final Gson gson = new Gson();
    /** The users the server knows, shared by every area. */
    final Accounts accounts = new Accounts();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        on(AppConfig.OPT_PERMISSION_USER, (pars, env) -> {
            // The agreement dialog shows (datas set) until this user has accepted it once.
            Accounts.User user = accounts.find(str(pars, "openid"));
            return reply(user != null && user.agreed ? null : "agreement");
        });
        accounts.register(this);
        Menu.register(this);
        Articles.register(this);
        Comments.register(this);
        Videos.register(this);
        Mine.register(this);
        Rewards.register(this);
        Uploads.register(this);
        Reading.register(this);
        Favourites.register(this);
    }

    /** Answers one opttype of call.action. */
    public void on(String opttype, Operation operation) {
        operations.put(opttype, operation);
    }

    /** Answers another path of this server (e.g. "/task/list"). */
    public void onPage(String path, Page page) {
        pages.put(path, page);
    }

    /** The full URL of a path of this server, for links the server hands out. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(text);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form.putAll(parseForm(query));
        Object body;
        Operation operation = operations.get(form.get("opttype"));
        Page page = pages.get(exchange.getRequestURI().getPath());
        if (page != null) {
            try {
                body = page.answer(form, text);
            } catch (Exception e) {
                body = error(String.valueOf(e.getMessage()));
            }
        } else if (operation == null) {
            body = error("unknown opttype: " + form.get("opttype"));
        } else {
            try {
                JsonObject envelope = form.get("jdata") == null ? new JsonObject()
                        : JsonParser.parseString(form.get("jdata")).getAsJsonObject();
                JsonObject pars = envelope.has("pars") && envelope.get("pars").isJsonObject()
                        ? envelope.getAsJsonObject("pars") : new JsonObject();
                body = operation.answer(pars, envelope);
            } catch (Exception e) {
                body = error(String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** One of the data files under stubs/server/data. */
    static JsonObject dataFile(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", name)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, Object> reply(Object datas) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ret", "ok");
        body.put("return_msg", "");
        body.put("datas", datas);
        return body;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ret", "fail");
        body.put("err_code", "1");
        body.put("return_msg", message);
        return body;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server stand-in at " + server.baseUrl());
    }
}
