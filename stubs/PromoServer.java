// Stand-in for the promotion server: serves the files under a folder (stubs/promo by default) by
// the request's path, whatever the host. Reached as the JVM's HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the apps' own URLs reach it unchanged.
// Run: java stubs/PromoServer.java PORT [FOLDER]; port 0 takes a free one. It prints its port.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/promo").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        System.out.println("PromoServer serving " + root + " on port " + server.getAddress().getPort());
        System.out.flush();
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
