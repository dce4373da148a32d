/*
 * Stand-in for the tournament website (www.tabroom.com) that TabActivity, SelectEventActivity and
 * DisplayActivity read over plain http, which can't be reached from here. It serves the three
 * pages the app parses, built from a plain-text data file (see tournaments.txt):
 *   /                                                   the tournament list
 *   /index/tourn/postings/index.mhtml?tourn_id=N        a tournament's events
 *   ...?tourn_id=N&event_id=M                           the same, with that event's round pairings
 * The app keeps its addresses: point the JVM's http.proxyHost/http.proxyPort at this server, which
 * answers requests in absolute form as well.
 * Run: java stubs/tabroom/TabroomStub.java PORT DATAFILE
 */
package tabroom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabroomStub {
    static class Event {
        String id, name, round, start;
        List<String[]> pairings = new ArrayList<>();
    }

    static class Tournament {
        String id, name;
        List<Event> events = new ArrayList<>();
    }

    final List<Tournament> tournaments = new ArrayList<>();

    TabroomStub(Path data) throws IOException {
        Tournament tournament = null;
        Event event = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split(" ", 3);
            if (f[0].equals("tournament")) {
                tournament = new Tournament();
                tournament.id = f[1];
                tournament.name = f[2];
                tournaments.add(tournament);
            } else if (f[0].equals("event")) {
                event = new Event();
                event.id = f[1];
                event.name = f[2];
                tournament.events.add(event);
            } else if (f[0].equals("round")) {
                event.round = f[1];
                event.start = f[2];
            } else if (f[0].equals("pairing")) {
                event.pairings.add(line.substring(8).split("\\|", -1));
            }
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress().getPort()). */
    public static HttpServer start(int port, Path data) throws IOException {
        TabroomStub site = new TabroomStub(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", site::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String page = null;
        if (path.equals("/")) {
            page = home();
        } else if (path.equals("/index/tourn/postings/index.mhtml")) {
            for (Tournament t : tournaments) {
                if (t.id.equals(query.get("tourn_id"))) {
                    page = postings(t, query.get("event_id"));
                }
            }
        }
        byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String home() {
        StringBuilder html = new StringBuilder("<html><body><table id=\"tournlist\">\n");
        for (Tournament t : tournaments) {
            html.append("<tr><td><a class=\"white smallish nearfull\" href=\"/index/tourn/index.mhtml?tourn_id=")
                    .append(t.id).append("\">").append(esc(t.name)).append("</a></td></tr>\n");
        }
        return html.append("</table></body></html>\n").toString();
    }

    String postings(Tournament t, String eventId) {
        StringBuilder html = new StringBuilder("<html><body><div id=\"content\">\n")
                .append("<div class=\"even full centeralign\"><form><select name=\"event_id\">");
        for (Event e : t.events) {
            html.append("<option value=\"").append(e.id).append("\">").append(esc(e.name)).append("</option>");
        }
        html.append("</select></form></div>\n");
        for (Event e : t.events) {
            if (!e.id.equals(eventId)) {
                continue;
            }
            html.append("<div id=\"tabnav\"></div>\n<h4>Round ").append(esc(e.round)).append("</h4>\n<h6>Start ")
                    .append(esc(e.start)).append("</h6>\n<table><tbody>\n");
            for (String[] p : e.pairings) {
                // The room's cell keeps the white space around it that the app's parsing looks for.
                html.append("<tr class=\"smallish\"><td>\n").append(esc(p[0])).append("\n</td>");
                for (int i = 1; i < p.length; i++) {
                    html.append(p[i].isEmpty() ? "<td></td>" : "<td><a href=\"#\">" + esc(p[i]) + "</a></td>");
                }
                html.append("</tr>\n");
            }
            html.append("</tbody></table>\n");
        }
        return html.append("</div></body></html>\n").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
