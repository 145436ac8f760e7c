// Stand-in for the articles backend that the app posts to (http://fitapi.example/ and
// http://backend.example/, /GymGuide/mainapi/*.php): a small HTTP server on 127.0.0.1 that
// answers the five endpoints from two tables held in memory, articles ("blog") and fitness
// tips ("news"), loaded from JSON such as sample.json beside this folder. It points the JVM's
// http.proxyHost / http.proxyPort at itself, so the app's URLs stay as they are.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    private final JSONObject tables;
    private final HttpServer server;

    public Backend(String json) throws IOException, JSONException {
        tables = new JSONObject(json);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    // The row of table ("blog" or "news") with that id, or null.
    public synchronized JSONObject row(String table, String id) throws JSONException {
        JSONArray rows = tables.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        int status = 200;
        String answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/GymGuide/mainapi/YogaBlog.php":
                    synchronized (this) {
                        answer = new JSONObject().put("result", tables.getJSONArray("blog")).toString();
                    }
                    break;
                case "/GymGuide/mainapi/updateBlogViews.php":
                    answer = countOne("blog", form, "news_views");
                    break;
                case "/GymGuide/mainapi/updateViews.php":
                    answer = countOne("news", form, "news_views");
                    break;
                case "/GymGuide/mainapi/BlogLikes.php":
                    answer = countOne("blog", form, "news_likes");
                    break;
                case "/GymGuide/mainapi/updateNewsLikes.php":
                    answer = countOne("news", form, "news_likes");
                    break;
                default:
                    status = 404;
                    answer = "not found";
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            answer = e.toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Sets field of the posted id's row to the posted count + 1 and answers the new count.
    private synchronized String countOne(String table, Map<String, String> form, String field) throws JSONException {
        JSONObject row = row(table, form.get("id"));
        if (row == null) throw new JSONException("no " + table + " row with id " + form.get("id"));
        long count = Long.parseLong(form.get(field)) + 1;
        row.put(field, count);
        return String.valueOf(count);
    }
}
