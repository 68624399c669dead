package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The server stand-in's article categories and articles, from stubs/server/data/articles.json. */
final class Articles {
    private static JsonObject data;

    private Articles() {
    }

    static synchronized JsonObject data() {
        if (data == null) {
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/articles.json")),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    /** Every article, in the data file's order; links are made absolute on this server. */
    static List<JsonObject> all(StubServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("art_url", server.url(a.get("art_url").getAsString()));
            JsonArray pics = new JsonArray();
            for (JsonElement p : a.getAsJsonArray("art_pic")) pics.add(server.url(p.getAsString()));
            a.add("art_pic", pics);
            list.add(a);
        }
        return list;
    }

    static void register(StubServer server) {
    }
}
