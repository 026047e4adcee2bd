/*
 * Stand-in of the Twitch (kraken) and YouTube Data services, not the real ones: it answers the
 * requests that MediaMenu makes, over HTTPS on this machine, from a data file of channels.
 */
package media;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediaApi {
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** java -jar media.jar CHANNELS KEYSTORE [PORT]: serves until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        start(Path.of(args[0]), Path.of(args[1]), port);
        System.out.println("Answering api.twitch.tv and www.googleapis.com on https://127.0.0.1:" + port + " from " + args[0]);
    }

    /**
     * Serves on 127.0.0.1 at the port. The key store, made with keytool when missing, holds the
     * certificate for both host names; clients take it as their trust store (password changeit).
     */
    public static HttpsServer start(Path channels, Path keys, int port) throws Exception {
        if (!Files.exists(keys)) {
            Files.createDirectories(keys.toAbsolutePath().getParent());
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "media", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=api.twitch.tv", "-ext", "SAN=dns:api.twitch.tv,dns:www.googleapis.com",
                    "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make " + keys);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Request headers and the key and part query parameters are never read. So a request here
        // needs no client ID or API key, unlike on the real Twitch and YouTube services.
        server.createContext("/", exchange -> {
            Properties data = new Properties();
            try (Reader in = Files.newBufferedReader(channels)) {
                data.load(in);
            }
            String[] answer = answer(data, exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The status and the body for a request: kraken's compact JSON, YouTube's indented JSON. */
    static String[] answer(Properties data, String path, String query) {
        if (path.startsWith("/kraken/channels/") || path.startsWith("/kraken/streams/")) {
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            String followers = data.getProperty("twitch." + name + ".followers");
            if (followers == null) {
                return new String[] {"404", "{\"error\":\"Not Found\",\"status\":404,\"message\":\"Channel '" + name + "' does not exist\"}"};
            }
            if (path.startsWith("/kraken/channels/")) {
                // A kraken channel here carries only display_name, followers and name, and a live
                // stream only its channel's name. The real responses carry many more fields.
                return new String[] {"200", "{\"display_name\":\"" + name + "\",\"followers\":" + followers + ",\"name\":\"" + name + "\"}"};
            }
            boolean live = Boolean.parseBoolean(data.getProperty("twitch." + name + ".live"));
            return new String[] {"200", live ? "{\"stream\":{\"channel\":{\"name\":\"" + name + "\"}}}" : "{\"stream\":null}"};
        }
        if (path.equals("/youtube/v3/channels")) {
            String user = "";
            for (String pair : (query == null ? "" : query).split("&")) {
                if (pair.startsWith("forUsername=")) user = pair.substring("forUsername=".length()).toLowerCase();
            }
            String videos = data.getProperty("youtube." + user + ".videos");
            String found = videos == null ? "" : ",\n  \"items\": [\n    {\n      \"kind\": \"youtube#channel\",\n      \"id\": \"" + user
                    + "\",\n      \"statistics\": {\n        \"subscriberCount\": \"" + data.getProperty("youtube." + user + ".subscribers")
                    + "\",\n        \"hiddenSubscriberCount\": false,\n        \"videoCount\": \"" + videos + "\"\n      }\n    }\n  ]";
            return new String[] {"200", "{\n  \"kind\": \"youtube#channelListResponse\",\n  \"pageInfo\": {\n    \"totalResults\": "
                    + (videos == null ? 0 : 1) + ",\n    \"resultsPerPage\": 5\n  }" + found + "\n}\n"};
        }
        return new String[] {"404", "{\"error\":\"Not Found\",\"status\":404}"};
    }
}
