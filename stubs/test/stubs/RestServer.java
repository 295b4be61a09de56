// Stand-in for the app's PostgREST-style REST API, which can't be had here: a server on this machine
// keeping each table's rows in memory. GET lists the rows that match every column=eq.value filter,
// POST inserts (201), PATCH merges the body into the matching rows (204); other methods get 405.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RestServer {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final HttpServer server;
    private final String prefix;

    public RestServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        prefix = uri.getPath();
        server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        server.createContext(prefix, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A table's rows, live: tests put rows here and read back what the app stored.
     */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        List<JsonObject> rows = rows(uri.getPath().substring(prefix.length()));
        JsonArray matching = new JsonArray();
        rows.stream().filter(row -> matches(row, uri.getRawQuery())).forEach(matching::add);
        String method = exchange.getRequestMethod();
        JsonElement body = method.equals("POST") || method.equals("PATCH")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) : null;
        if (method.equals("GET")) {
            byte[] bytes = matching.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } else if (method.equals("POST")) {
            (body.isJsonArray() ? body.getAsJsonArray() : List.of(body)).forEach(row -> rows.add(row.getAsJsonObject()));
            exchange.sendResponseHeaders(201, -1);
        } else if (method.equals("PATCH")) {
            matching.forEach(row -> body.getAsJsonObject().entrySet().forEach(e -> row.getAsJsonObject().add(e.getKey(), e.getValue())));
            exchange.sendResponseHeaders(204, -1);
        } else {
            // DELETE also gets 405 here, whereas PostgREST deletes the matching rows.
            exchange.sendResponseHeaders(405, -1);
        }
        exchange.close();
    }

    private static boolean matches(JsonObject row, String query) {
        for (String param : query == null ? new String[0] : query.split("&")) {
            String[] pair = URLDecoder.decode(param, StandardCharsets.UTF_8).split("=", 2);
            // Only eq. filters are applied here. select, order and other operators such as gt. are
            // skipped, whereas PostgREST applies them.
            if (pair.length < 2 || !pair[1].startsWith("eq.")) continue;
            JsonElement column = row.get(pair[0]);
            if (column == null || !column.isJsonPrimitive() || !column.getAsString().equals(pair[1].substring(3))) return false;
        }
        return true;
    }
}
