package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for the remote remove-background service that CutOutActivity posts to. It listens on
 * 127.0.0.1 (port from the first argument, default 8106). A POST carries the form fields
 * "encodedimage" (a base64 JPEG) and "test"; pixels close to the colour of the image's corners
 * become transparent, the PNG is kept in a temporary folder, and the answer is
 * {"url":"http://127.0.0.1:PORT/result/NAME.png"}, which GET /result/NAME.png serves.
 * Start: java -cp target/classes server.RemoveBackgroundServer [port]
 */
public class RemoveBackgroundServer {
    /** How far (sum of the red, green and blue differences) a pixel may be from the background. */
    static final int TOLERANCE = 60;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8106);
    }

    /** Starts the server in this process; stop() it when done. */
    public static HttpServer start(int port) throws IOException {
        Path folder = Files.createTempDirectory("remove-background");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String image = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "encodedimage");
                    BufferedImage source = image == null ? null
                            : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
                    if (source == null) {
                        send(exchange, 400, "text/plain", "no image in field encodedimage".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    String name = UUID.randomUUID() + ".png";
                    ImageIO.write(removeBackground(source), "png", folder.resolve(name).toFile());
                    String json = "{\"url\":\"http://127.0.0.1:" + port + "/result/" + name + "\"}";
                    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                } else {
                    String path = exchange.getRequestURI().getPath();
                    Path file = path.matches("/result/[0-9a-f-]+\\.png") ? folder.resolve(path.substring(8)) : null;
                    if (file == null || !Files.exists(file)) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "image/png", Files.readAllBytes(file));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("remove-background server on http://127.0.0.1:" + port + "/ keeping results in " + folder);
        return server;
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The background colour is the average of the four corners; pixels near it become clear. */
    static BufferedImage removeBackground(BufferedImage source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] corners = {source.getRGB(0, 0), source.getRGB(w - 1, 0), source.getRGB(0, h - 1), source.getRGB(w - 1, h - 1)};
        int r = 0, g = 0, b = 0;
        for (int c : corners) {
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        r /= 4;
        g /= 4;
        b /= 4;
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = source.getRGB(x, y);
                int distance = Math.abs(((c >> 16) & 0xff) - r) + Math.abs(((c >> 8) & 0xff) - g) + Math.abs((c & 0xff) - b);
                result.setRGB(x, y, distance <= TOLERANCE ? 0 : c | 0xff000000);
            }
        }
        return result;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
