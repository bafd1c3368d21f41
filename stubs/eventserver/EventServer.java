/*
 * EventServer: a small stand-in for the app's event server (http://events.example),
 * serving events, pages, welcome/award pages and translations from data files:
 *   <dataDir>/events/<eventId>.json     the event, its pages (with body texts per language)
 *                                       and optional "welcome"/"award" html per language
 *   <dataDir>/translations/<code>.json  English UI text -> text in that language
 * The app reaches it through the JVM proxy settings (see startAsProxy), so requests
 * arrive with absolute URIs; only the path and query are used.
 */
package eventserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class EventServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonObject> events = new HashMap<>();
    private final Map<String, JsonObject> translations = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private volatile String late = null;

    private EventServer(Path dataDir, int port) throws IOException {
        for (Path file : list(dataDir.resolve("events"))) {
            JsonObject event = read(file);
            events.put(event.get("id").getAsString(), event);
        }
        for (Path file : list(dataDir.resolve("translations"))) {
            String name = file.getFileName().toString();
            translations.put(name.substring(0, name.length() - ".json".length()), read(file));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), serving from dataDir. */
    public static EventServer start(Path dataDir, int port) throws IOException {
        return new EventServer(dataDir, port);
    }

    /** Starts on a free port and points http.proxyHost/http.proxyPort at it. */
    public static EventServer startAsProxy(Path dataDir) throws IOException {
        EventServer server = start(dataDir, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For tests: requests whose path ends with the suffix are answered half a second late. */
    public void answerLate(String pathSuffix) {
        late = pathSuffix;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        EventServer server = start(Paths.get("stubs/eventserver-data"), port);
        System.out.println("Event server on 127.0.0.1:" + server.port()
                + " (use it as HTTP proxy for http://events.example)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (late != null && exchange.getRequestURI().getPath().endsWith(late)) {
                Thread.sleep(500);
            }
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String lang = param(exchange.getRequestURI().getQuery(), "lang");
            if (!exchange.getRequestMethod().equals("GET") || parts.length < 4 || !parts[1].equals("v1")) {
                send(exchange, 404, JSON, "{}");
                return;
            }
            String kind = parts[2];
            String id = parts[3];
            String sub = parts.length == 5 ? parts[4] : parts.length == 4 ? "" : null;
            JsonObject event = events.get(id);

            if (kind.equals("events") && event != null && "".equals(sub)) {
                JsonObject out = new JsonObject();
                out.add("id", event.get("id"));
                out.add("officialNames", event.get("officialNames"));
                out.add("languages", event.get("languages"));
                out.add("pageGroups", event.get("pageGroups"));
                send(exchange, 200, JSON, gson.toJson(out));
            } else if (kind.equals("events") && event != null && "pages".equals(sub)) {
                JsonArray out = new JsonArray();
                for (JsonElement p : event.getAsJsonArray("pages")) {
                    JsonObject page = new JsonObject();
                    page.add("id", p.getAsJsonObject().get("id"));
                    page.add("titles", p.getAsJsonObject().get("titles"));
                    page.add("position", p.getAsJsonObject().get("position"));
                    out.add(page);
                }
                send(exchange, 200, JSON, gson.toJson(out));
            } else if (kind.equals("events") && event != null
                    && ("welcome".equals(sub) || "award".equals(sub)) && event.has(sub)) {
                String language = language(event, lang);
                String body = event.getAsJsonObject(sub).get(language).getAsString();
                String name = event.getAsJsonObject("officialNames").get(language).getAsString();
                send(exchange, 200, HTML, html(language, name, body));
            } else if (kind.equals("pages") && "rendered".equals(sub) && findPage(id) != null) {
                JsonObject owner = findEventOfPage(id);
                JsonObject page = findPage(id);
                String language = language(owner, lang);
                String title = page.getAsJsonObject("titles").get(language).getAsString();
                String text = page.getAsJsonObject("bodies").get(language).getAsString();
                send(exchange, 200, HTML, html(language, title,
                        "<h1>" + escape(title) + "</h1><p>" + escape(text) + "</p>"));
            } else if (kind.equals("translations") && "".equals(sub) && translations.containsKey(id)) {
                send(exchange, 200, JSON, gson.toJson(translations.get(id)));
            } else {
                send(exchange, 404, JSON, "{}");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    private JsonObject findEventOfPage(String pageId) {
        for (JsonObject event : events.values()) {
            for (JsonElement p : event.getAsJsonArray("pages")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(pageId)) {
                    return event;
                }
            }
        }
        return null;
    }

    private JsonObject findPage(String pageId) {
        JsonObject event = findEventOfPage(pageId);
        if (event == null) {
            return null;
        }
        for (JsonElement p : event.getAsJsonArray("pages")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(pageId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The requested language if the event has it, else the event's first language. */
    private static String language(JsonObject event, String lang) {
        JsonArray languages = event.getAsJsonArray("languages");
        for (JsonElement l : languages) {
            if (l.getAsString().equals(lang)) {
                return lang;
            }
        }
        return languages.get(0).getAsString();
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String html(String language, String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"" + language + "\"><head><meta charset=\"utf-8\">"
                + "<title>" + escape(title) + "</title></head>\n<body>" + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject read(Path file) throws IOException {
        return gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Iterable<Path> list(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith(".json")).sorted().toList();
        }
    }
}
