// Stands in for the rest of the app's backend site (https://www.company.example/...): the pictures
// and documents that the API's answers link to, which can't be had here. The server replacement is
// that site: it listens over HTTPS with stubs/server/server.p12 (a run trusts its certificate
// through its own settings, stubs/server/trust.p12), every link to a picture or PDF of the site in
// its answers points at itself, and it serves any picture as stubs/server/placeholder.png and any PDF as
// stubs/server/sample.pdf.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.regex.Pattern;

final class Site {
    static final String SITE = "https://www.company.example";
    private static final Pattern FILE_LINK = Pattern.compile(Pattern.quote(SITE) + "(/[^\"]*?\\.(?i:png|jpe?g|gif|webp|pdf))(?=[\"?#])");
    private static final char[] KEY_PASSWORD = "steelmint".toCharArray();

    private final ApiServer api;
    private Path dir;

    Site(ApiServer api) { this.api = api; }

    void register() { api.site = this; }

    /** An HTTPS server on 127.0.0.1 and the port (0: a free one) with the key in dir/server.p12; dir holds the files. */
    HttpServer listen(Path dir, int port) throws IOException {
        this.dir = dir;
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            return https;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use " + dir.resolve("server.p12"), e);
        }
    }

    /** An answer's text with the site's links to pictures and PDFs pointing at this server (its pages stay links to the site). */
    String onSelf(String json) {
        return FILE_LINK.matcher(json).replaceAll("https://127.0.0.1:" + api.port() + "$1");
    }

    /** GET of a path outside the API: a picture, a PDF, or 404. */
    void serve(HttpExchange ex, String path) throws IOException {
        String name = path.toLowerCase(Locale.ROOT);
        String type = name.matches(".*\\.(png|jpe?g|gif|webp)") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : null;
        byte[] body = type == null || !"GET".equals(ex.getRequestMethod()) ? null
                : Files.readAllBytes(dir.resolve(type.startsWith("image") ? "placeholder.png" : "sample.pdf"));
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }
}
