// Stand-in for the games vendor's web server: answers GET /android.php with the text it is given.
// Run: java -cp target/classes vendor.VendorServer "text|url" [port, 80 by default]
package vendor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VendorServer {
    private final HttpServer server;

    public VendorServer(String answer, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android.php", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new VendorServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }
}
