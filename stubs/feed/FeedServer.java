// Stands in for the app feed server (not served) that StartActivity.FetchAppsTask asks for "capitalarrow.php":
// serves stubs/feed/feed.json there and a small solid-colour PNG for each /icons/N.png the feed names.
// Run from the project root: java stubs/feed/FeedServer.java [port] [feed file]  (port 8765 = ApiClient.baseUrl)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

public class FeedServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        // The feed's icon addresses name port 8765; they follow the port actually used.
        String feed = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/feed/feed.json")),
                StandardCharsets.UTF_8).replace("127.0.0.1:8765", "127.0.0.1:" + port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/capitalarrow.php", ex -> send(ex, "application/json", feed.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/icons/", ex -> {
            // /icons/N.png -> a 48x48 PNG of the N-th of 13 hues
            int n = Integer.parseInt("0" + ex.getRequestURI().getPath().replaceAll("\\D", "")) % 13;
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(n / 13f, 0.75f, 0.9f);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, "image/png", png.toByteArray());
        });
        server.start();
        System.out.println("Feed stand-in: http://127.0.0.1:" + port + "/capitalarrow.php");
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
