// Stands in for the analytics backend: a local collector that prints each event it receives.
// Run: java stubs/collector/AnalyticsCollector.java [port]   (default 8787), then set the
// catalogue's analytics_url to http://127.0.0.1:<port>/event
package collector;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class AnalyticsCollector {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestURI().getRawQuery());
            System.out.flush();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.out.println("AnalyticsCollector listening on http://127.0.0.1:" + port + "/");
    }
}
