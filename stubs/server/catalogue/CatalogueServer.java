/*
 * Stand-in for the catalogue server at Config.BASE_URL, which can't be reached here: an HTTP server
 * on a loopback port that answers every path of rest/API from catalogue.json beside this file, and
 * serves the artwork under art/ that the data's image URLs point to. Built with the tests, not
 * into the app.
 */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class CatalogueServer {
    private static final Path DIR = Paths.get("stubs/server/catalogue");

    private final JsonObject data;

    private CatalogueServer(String base) throws IOException {
        String json = new String(Files.readAllBytes(DIR.resolve("catalogue.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{base}", base)).getAsJsonObject();
    }

    /**
     * Starts the server on this loopback port, 0 for a free one, and returns its base URL.
     */
    public static String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/", new CatalogueServer(base)::handle);
        server.start();
        return base + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = answer(path, query(exchange.getRequestURI().getRawQuery()));
        Path art = DIR.resolve(path.substring(1)).normalize();
        byte[] body;
        if (answer != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/art/") && art.startsWith(DIR.resolve("art")) && Files.isRegularFile(art)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = Files.readAllBytes(art);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * The JSON that rest/API expects for this path, or null for a path it doesn't name.
     */
    private JsonObject answer(String path, Map<String, String> query) {
        switch (path) {
            case "/artists.json":
                return with("artists", all("artists"));
            case "/top.json":
                return with("songs", top(all("songs"), Integer.MAX_VALUE));
            case "/genres.json":
                return with("genres", all("genres"));
            case "/genre-artists-songs.json": {
                List<JsonObject> songs = where("songs", item -> is(item, "genreid", query.get("genreid")));
                JsonObject answer = with("songs", songs);
                answer.add("artists", array(where("artists",
                        artist -> songs.stream().anyMatch(song -> is(song, "artistid", text(artist, "id"))))));
                return answer;
            }
            case "/playlist.json":
                return with("playlists", all("playlists"));
            case "/playlist-songs.json": {
                List<JsonObject> playlist = where("playlists", item -> is(item, "id", query.get("playlistid")));
                List<JsonObject> songs = playlist.isEmpty() ? List.of() : StreamSupport
                        .stream(playlist.get(0).getAsJsonArray("songids").spliterator(), false)
                        .flatMap(id -> where("songs", song -> is(song, "id", id.getAsString())).stream())
                        .collect(Collectors.toList());
                return with("songs", songs);
            }
            case "/albums.json":
                return with("albums", where("albums", item -> is(item, "artistid", query.get("artistid"))));
            case "/artist-songs.json":
                return with("songs", top(where("songs", item -> is(item, "artistid", query.get("artistid"))),
                        number(query.get("top"))));
            case "/album-songs.json":
                return with("songs", where("songs", item -> is(item, "albumid", query.get("albumid"))));
            case "/full-search.json": {
                String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                Predicate<JsonObject> matches = item -> item.entrySet().stream()
                        .anyMatch(field -> List.of("song", "artist", "album").contains(field.getKey())
                                && field.getValue().getAsString().toLowerCase(Locale.ROOT).contains(text));
                JsonObject answer = with("songs", where("songs", matches));
                answer.add("artists", array(where("artists", matches)));
                return answer;
            }
            case "/song-detail.json":
                return with("songs", where("songs", item -> is(item, "id", query.get("id"))));
            case "/artists-top.json":
                return with("artists", top(all("artists"), number(query.get("top"))));
            case "/artist.json": {
                List<JsonObject> artist = where("artists", item -> is(item, "id", query.get("id")));
                JsonObject answer = new JsonObject();
                answer.add("artist", artist.isEmpty() ? null : artist.get(0));
                return answer;
            }
            case "/upgrade.admin": {
                JsonObject answer = new JsonObject();
                answer.add("version", data.get("version"));
                return answer;
            }
            case "/ad-list.json":
                return with("apps", all("apps"));
            case "/wdg-ads-list.json":
                return with("ads", all("ads"));
            default:
                return null;
        }
    }

    private List<JsonObject> all(String list) {
        return where(list, item -> true);
    }

    private List<JsonObject> where(String list, Predicate<JsonObject> test) {
        return StreamSupport.stream(data.getAsJsonArray(list).spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(test).collect(Collectors.toList());
    }

    /**
     * The most played first, at most limit of them.
     */
    private static List<JsonObject> top(List<JsonObject> items, int limit) {
        return items.stream().sorted(Comparator.comparingInt((JsonObject item) -> item.get("plays").getAsInt()).reversed())
                .limit(limit).collect(Collectors.toList());
    }

    private static int number(String value) {
        return value == null ? Integer.MAX_VALUE : Integer.parseInt(value);
    }

    private static String text(JsonObject item, String field) {
        return item.get(field).getAsString();
    }

    private static boolean is(JsonObject item, String field, String value) {
        return text(item, field).equals(value);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject with(String name, List<JsonObject> items) {
        JsonObject answer = new JsonObject();
        answer.add(name, array(items));
        return answer;
    }
}
