package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: a small HTTP server on the JDK's com.sun.net.httpserver that
 * answers by path, whatever host the app wrote, with JSON in the shape the app's beans read.
 * What users send is kept in a {@link Store}; market, product and news data come from the JSON
 * files in stubs/server/data ({@link DataFiles}). The paths are registered in {@link Routes}.
 *
 * <p>The app sends its requests here when the system property {@value #API_PROPERTY} holds this
 * server's base URL (the app's RequestQueueFactory replaces scheme, host and port with it).
 * {@link #startInProcess()} starts one on a free loopback port and sets that property; tests and
 * the start command use it. {@code java stubserver.StubServer [port]} runs one on its own.
 *
 * <p>Requests are handled one at a time on a single thread, so route handlers and the store need
 * no locking.
 */
public class StubServer {

    public static final String API_PROPERTY = "cwealth.api";

    private final Store store = new Store();
    private final Router router = new Router();
    private final AtomicInteger inFlight = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        Routes.registerAll(router, store);
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started on port " + port());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return port();
    }

    /** Stops the server; the cwealth.api setting is cleared if it points here. */
    public synchronized void stop() {
        if (server != null) {
            if (baseUrl().equals(System.getProperty(API_PROPERTY))) {
                System.clearProperty(API_PROPERTY);
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:8089 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    /**
     * Starts a server on a free loopback port and points the app at it (system property
     * cwealth.api). The caller stops it.
     */
    public static StubServer startInProcess() throws IOException {
        StubServer s = new StubServer();
        s.start(0);
        System.setProperty(API_PROPERTY, s.baseUrl());
        return s;
    }

    /** Whether a request is being answered now. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders(), body);
            Reply reply;
            try {
                reply = router.dispatch(call);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.status(500, e.toString());
            }
            byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = new StubServer();
        s.start(port);
        System.out.println("stub server on " + s.baseUrl() + " (run the app with -D" + API_PROPERTY + "="
                + s.baseUrl() + ")");
    }
}
