// Stand-in for the app's update host, http://update-host.example, which cannot be had.
// It serves /app/versionInfo.txt (read by net.renretix.timer.update.UpdateChecker) offering an
// update, and the two apk paths that text names, both with the bytes of a file given on the
// command line. JDK only. It binds to 127.0.0.1; the app reaches it as its HTTP proxy, e.g.
//   java stubs/update-server/UpdateServer.java 8089 target/resources.ap_ [free-apk-file]
// with the app's JVM started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089.
// Proxy requests carry an absolute URI (GET http://update-host.example/app/...); they are
// routed by the URI's path. The optional free-apk-file is served at the free (first-tried)
// path instead of the apk; give it a file under 100 KB to make the app fall back to "url".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public class UpdateServer {
    static final String HOST = "http://update-host.example";
    static final String INFO_PATH = "/app/versionInfo.txt";
    static final String APK_PATH = "/app/timer-update.apk";
    static final String FREE_APK_PATH = "/app/free/timer-update.apk";

    // Keys as in UpdateKeys. The app (versionCode 1, versionName 1.0) checks in mode 3:
    // it offers the update when updatecode is above the saved int "update_code" (0 when absent).
    // free_url is a JSON list of objects, each with a "url"; the app picks one at random.
    static final String VERSION_INFO = "{\n"
            + "  \"version\": \"2\",\n"
            + "  \"updatecode\": \"2\",\n"
            + "  \"version_name\": \"1.1\",\n"
            + "  \"updateinfo\": \"Version 1.1: new themes and fixes.\",\n"
            + "  \"url\": \"" + HOST + APK_PATH + "\",\n"
            + "  \"free_url\": [{\"url\": \"" + HOST + FREE_APK_PATH + "\"}]\n"
            + "}\n";

    public static void main(String[] args) throws IOException {
        if (args.length < 2 || args.length > 3) {
            System.err.println("usage: java UpdateServer.java <port> <apk-file> [free-apk-file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path apk = Path.of(args[1]);
        Path freeApk = Path.of(args.length == 3 ? args[2] : args[1]);
        for (Path p : new Path[] {apk, freeApk}) {
            if (!Files.isRegularFile(p)) {
                System.err.println("no such file: " + p);
                System.exit(2);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                boolean get = "GET".equals(exchange.getRequestMethod());
                if (get && INFO_PATH.equals(path)) {
                    send(exchange, 200, "text/plain; charset=UTF-8",
                            VERSION_INFO.getBytes(StandardCharsets.UTF_8));
                } else if (get && APK_PATH.equals(path)) {
                    send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
                } else if (get && FREE_APK_PATH.equals(path)) {
                    send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(freeApk));
                } else {
                    send(exchange, 404, "text/plain; charset=UTF-8",
                            "not found\n".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("update-server: serving " + HOST + " paths on http://127.0.0.1:" + port);
    }

    // A fixed Content-Length (no chunking): the app's downloader reads getContentLength().
    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                + code + " (" + body.length + " bytes)");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
