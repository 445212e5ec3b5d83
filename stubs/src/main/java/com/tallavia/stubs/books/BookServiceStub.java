/*
 * Each request goes from handle to answer. answer checks the query for an api_key, strips a
 * trailing "for/<user>" pair from the decoded path and checks that user's password hash. It then
 * dispatches on the first two path segments to a builder that wraps its XML in Reply.xml. A
 * missing segment or a non-numeric page or limit gives 400.
 */
package com.tallavia.stubs.books;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the online library's web API that the Books app calls (sign-in, search, book and
 * periodical details, categories, download): an HTTPS server on loopback that answers from a
 * catalogue file ({@link Catalogue}) and an account file ({@code user:MD5 of the password in hex}
 * per line). A request "for" a user must carry that hash in the X-password header; every request
 * needs an api_key. Downloads are DAISY zips built from the catalogue entry ({@link DaisyBook}).
 * Its certificate is made for each start with the JDK's keytool; {@link #trustInThisJvm()} lets
 * this JVM's HTTPS clients trust it (tests and the start only).
 */
public final class BookServiceStub {

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final Catalogue catalogue;
    private final Map<String, String> accounts = new HashMap<>();
    private final HttpsServer server;
    private final Path trustStore;

    private BookServiceStub(final Path catalogueFile, final Path accountFile) throws Exception {
        catalogue = new Catalogue(catalogueFile);
        for (final String line : Files.readAllLines(accountFile, StandardCharsets.UTF_8)) {
            final String[] parts = line.trim().split(":");
            if (parts.length == 2 && !line.startsWith("#")) {
                accounts.put(parts[0], parts[1]);
            }
        }
        final Path dir = Files.createTempDirectory("bookservice");
        final File keys = dir.resolve("server.p12").toFile();
        final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, STORE_PASSWORD);
        }
        final KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keyStore.getCertificate("server"));
        trustStore = dir.resolve("trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore.toFile())) {
            trusted.store(out, STORE_PASSWORD);
        }
        final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        // Unlike the real service, which runs on its own host, this server listens only on the
        // loopback address, on a port the system picks, so url() must be read again after each
        // start.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            final Thread thread = new Thread(r, "book-service-stub");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static BookServiceStub start(final Path catalogueFile, final Path accountFile) throws Exception {
        return new BookServiceStub(catalogueFile, accountFile);
    }

    /** Starts a server on the catalogue and accounts that stand beside this class. */
    public static BookServiceStub startDefault() throws Exception {
        final Path dir = Files.createTempDirectory("bookservice-data");
        for (final String name : new String[] {"catalogue.txt", "accounts.txt"}) {
            try (InputStream in = BookServiceStub.class.getResourceAsStream(name)) {
                Files.copy(in, dir.resolve(name));
            }
        }
        return start(dir.resolve("catalogue.txt"), dir.resolve("accounts.txt"));
    }

    /**
     * For the start: the stand-in on its own catalogue and accounts, trusted by this JVM, and set as
     * the Books app's server (its preference booksServerPref).
     */
    public static BookServiceStub startForBooks(final Context context) throws Exception {
        final BookServiceStub stub = startDefault();
        stub.trustInThisJvm();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("booksServerPref", stub.url()).commit();
        return stub;
    }

    /** @return the address to give the app's server setting. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this JVM's HTTPS clients (HttpsURLConnection and Apache HttpClient) trust this server. */
    public void trustInThisJvm() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        final KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore.toFile())) {
            trusted.load(in, STORE_PASSWORD);
        }
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final Reply reply = answer(exchange);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(final int status, final String type, final byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply xml(final String message, final String content) {
            return new Reply(200, "application/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<bookshare><version>2.0</version><messages><string>" + DaisyBook.esc(message)
                    + "</string></messages>" + content + "</bookshare>\n").getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(final int status, final String message) {
            return new Reply(status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply answer(final HttpExchange exchange) throws IOException {
        final String query = exchange.getRequestURI().getRawQuery();
        // Any non-empty api_key value passes here. Unlike the real service, which rejects keys it
        // did not issue, the key itself is never compared with a list of issued keys.
        if (query == null || !query.matches("(.*&)?api_key=[^&]+.*")) {
            return Reply.error(403, "Missing api_key");
        }
        final List<String> path = new ArrayList<>();
        for (final String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(URLDecoder.decode(segment, "UTF-8"));
            }
        }
        String user = null;
        final int n = path.size();
        if (n >= 2 && path.get(n - 2).equals("for")) {
            user = path.remove(n - 1);
            path.remove(n - 2);
        }
        final boolean signedIn = user != null && accounts.containsKey(user)
                && accounts.get(user).equalsIgnoreCase(String.valueOf(exchange.getRequestHeaders().getFirst("X-password")));
        final String route = String.join("/", path.subList(0, Math.min(2, path.size())));

        if (route.equals("user/preferences")) {
            return signedIn ? Reply.xml("Signed in as " + user + ".", "<user/>")
                    : Reply.xml("Invalid user name or password.", "");
        }
        if (user != null && !signedIn) {
            return Reply.error(403, "Invalid user name or password.");
        }
        try {
            switch (route) {
                case "book/search":
                    return searchReply(path.get(2), String.join("/", path.subList(3, path.indexOf("page"))), path);
                case "book/searchFTS":
                    return searchReply("fts", String.join("/", path.subList(2, path.indexOf("page"))), path);
                case "book/popular":
                    return searchReply("popular", "", path);
                case "book/id":
                    return detailsReply(catalogue.find("book", path.get(2)));
                case "reference/category":
                    return categoriesReply();
                case "periodical/list":
                    return periodicalsReply();
                case "periodical/id":
                    return path.contains("edition") ? editionReply(path) : editionsReply(path);
                case "download/content":
                    return signedIn && exchange.getRequestMethod().equals("POST") ? download(path.get(2))
                            : Reply.error(403, "Sign in to download.");
                default:
                    return Reply.error(404, "No such request");
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return Reply.error(400, "Bad request");
        }
    }

    private static int after(final List<String> path, final String key) {
        return Integer.parseInt(path.get(path.indexOf(key) + 1));
    }

    /** @return the list element of one page of results, each made by the given function. */
    private static <T> String page(final List<T> all, final List<String> path, final java.util.function.Function<T, String> result) {
        final int page = after(path, "page");
        final int limit = after(path, "limit");
        final int pages = Math.max(1, (all.size() + limit - 1) / limit);
        final StringBuilder xml = new StringBuilder("<list><page>").append(page).append("</page><limit>").append(limit)
                .append("</limit><num-pages>").append(pages).append("</num-pages>");
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++) {
            xml.append("<result>").append(result.apply(all.get(i))).append("</result>");
        }
        return xml.append("</list>").toString();
    }

    private Reply searchReply(final String type, final String value, final List<String> path) {
        final List<Catalogue.Entry> found = catalogue.search(type, value);
        if (found.isEmpty()) {
            return Reply.xml("No books found.", "");
        }
        return Reply.xml(found.size() + " books found.", "<book>" + page(found, path, book -> element("id", book.id)
                + element("title", book.get("title", "")) + elements("author", book.all("author"))
                + element("brief-synopsis", book.get("synopsis", "")) + element("publisher", book.get("publisher", ""))
                + element("isbn13", book.get("isbn", "")) + element("download-format", "DAISY")
                + element("freely-available", book.get("free", "0"))
                + element("available-to-download", book.get("available", "0"))) + "</book>");
    }

    private Reply detailsReply(final Catalogue.Entry book) {
        if (book == null) {
            return Reply.error(404, "No such book");
        }
        // Several of these values are fixed rather than taken from the catalogue: images is always
        // 0, daisy always true and download-format always DAISY. dtbook-size is the UTF-8 byte
        // length of the DTBook text this stub generates, not the size of a stored file.
        return Reply.xml("Book found.", "<book><metadata>" + element("content-id", book.id) + element("images", "0")
                + element("title", book.get("title", "")) + elements("author", book.all("author"))
                + elements("category", book.all("category")) + element("brief-synopsis", book.get("synopsis", ""))
                + element("complete-synopsis", book.get("synopsis", "")) + element("publisher", book.get("publisher", ""))
                + element("publish-date", book.get("date", "")) + element("language", book.get("language", ""))
                + element("isbn13", book.get("isbn", "")) + element("copyright", book.get("copyright", ""))
                + element("dtbook-size", String.valueOf(DaisyBook.dtbook(book).getBytes(StandardCharsets.UTF_8).length))
                + element("quality", book.get("quality", "")) + element("download-format", "DAISY")
                + element("daisy", "true") + element("freely-available", book.get("free", "0"))
                + element("available-to-download", book.get("available", "0")) + element("bookshare-id", book.id)
                + "</metadata></book>");
    }

    private Reply categoriesReply() {
        final List<String> names = catalogue.categories();
        // The request's paging is ignored here: every category comes on page 1, with the limit set
        // to the number of names (at least 1), so num-pages is always 1.
        return Reply.xml("Categories.", "<category>" + page(names, List.of("page", "1", "limit",
                String.valueOf(Math.max(1, names.size()))), name -> element("name", name)) + "</category>");
    }

    private Reply periodicalsReply() {
        // Periodicals also ignore the request's page and limit. They always come as page 1 with a
        // fixed limit of 100, so any periodical past the hundredth is never listed.
        return Reply.xml("Periodicals.", "<periodical>" + page(catalogue.periodicals(), List.of("page", "1", "limit",
                "100"), p -> element("id", p.id) + element("title", p.get("title", ""))) + "</periodical>");
    }

    private Reply editionsReply(final List<String> path) {
        final Catalogue.Entry periodical = catalogue.find("periodical", path.get(2));
        if (periodical == null) {
            return Reply.error(404, "No such periodical");
        }
        return Reply.xml("Editions.", "<periodical>" + page(periodical.all("edition"), path, edition -> {
            final String[] e = edition.split("\\s+");
            return element("id", periodical.id) + element("title", periodical.get("title", "")) + element("edition", e[1])
                    + element("revision", e[2]);
        }) + "</periodical>");
    }

    private Reply editionReply(final List<String> path) {
        final Catalogue.Entry periodical = catalogue.find("periodical", path.get(2));
        // the page and limit must be numbers, as in every listing request
        after(path, "page");
        if (periodical != null) {
            for (final String edition : periodical.all("edition")) {
                final String[] e = edition.split("\\s+");
                if (e[1].equals(path.get(path.indexOf("edition") + 1)) && e[2].equals(path.get(path.indexOf("revision") + 1))) {
                    return Reply.xml("Edition found.", "<periodical><metadata>" + element("content-id", e[0])
                            + element("images", "0") + element("edition", e[1]) + element("revision", e[2])
                            + element("revision-time", e[1]) + element("daisy", "true")
                            + element("download-format", "DAISY") + "</metadata></periodical>");
                }
            }
        }
        return Reply.error(404, "No such edition");
    }

    private Reply download(final String contentId) throws IOException {
        Catalogue.Entry entry = catalogue.find("book", contentId);
        if (entry == null) {
            entry = catalogue.periodicalOfEdition(contentId);
        } else if (entry.number("available") <= 0) {
            return Reply.error(403, "This book is not available for download.");
        }
        if (entry == null) {
            return Reply.error(404, "No such book");
        }
        return new Reply(200, "application/zip", DaisyBook.zip(entry));
    }

    private static String element(final String name, final String value) {
        return "<" + name + ">" + DaisyBook.esc(value) + "</" + name + ">";
    }

    private static String elements(final String name, final List<String> values) {
        final StringBuilder xml = new StringBuilder();
        for (final String value : values) {
            xml.append(element(name, value));
        }
        return xml.toString();
    }
}
