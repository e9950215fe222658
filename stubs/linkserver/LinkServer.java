// Stand-in for the app's link server (not to be had here): answers livestreams.php, highlights.php
// and greatmoments.php on loopback with the JSON kept in data/livestreams.json, data/highlights.json
// and data/greatmoments.json, which a user can edit; the files are read at each request.
// Start: java stubs/linkserver/LinkServer.java [port] [data folder]
package linkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class LinkServer {
    /** The port that R.string.server_location names. */
    public static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/linkserver/data");
        start(port, data);
        System.out.println("Link server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(data, name.replaceFirst("\\.php$", ".json"));
                boolean found = name.endsWith(".php") && !name.contains("/") && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
