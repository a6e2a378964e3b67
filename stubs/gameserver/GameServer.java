/*
 * Stand-in for the game's server: one HTTP server on loopback that takes the SDK's reports (pay
 * log, referrer stat, grade, share log, startup record, ad results), prints each one, and answers
 * the referrer query from the "reffer" it is sent. Start it with
 *   java stubs/gameserver/GameServer.java [port]
 * The port must match the "server" setting in com/common/url_config.properties (8765).
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GameServer {
    public static final int PORT = 8765;
    /** Every report taken, as "METHOD path?query body", for a test to wait on. */
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static HttpServer server = null;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("game server stand-in listening on port " + server.getAddress().getPort());
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", GameServer::handle);
            server.start();
        }
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
        System.out.println("[game server] " + line);
        received.add(line);

        String reply = "{\"status\":1}";
        if (path.endsWith("/stat/referrer")) {
            String reffer = param(query, "reffer");
            String userType = reffer.contains("utm_source=google-play") ? "gp_user" : "organic";
            reply = "{\"status\":1,\"user_type\":\"" + userType + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
