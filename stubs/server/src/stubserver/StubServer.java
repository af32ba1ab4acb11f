// Stand-in for the app's backend: the app's real server can't be had, so this small working
// replacement (JDK HttpServer + Gson only) answers the app's requests from an in-memory Store.
// Tests start it in-process; `java stubserver.StubServer [port]` runs it alone (default 8089).
// The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so every request carries an
// absolute URI; routing uses the PATH only (scheme and host are ignored).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class StubServer {

    /** An endpoint: returns an Object (sent as JSON via Gson), a String (sent as is) or a {@link Reply.Raw}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Object[]> matchers = new ArrayList<>(); // {Predicate<String>, Handler}
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        this(Store.load());
    }

    public StubServer(Store store) {
        this.store = store;
        // One line per area; each area's class holds its routes.
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        FileRoutes.register(this);
        CultureRoutes.register(this);
        MomentsRoutes.register(this);
        WorshipRoutes.register(this);
        LivingRoutes.register(this);
        ArchiveRoutes.register(this);
        PrayRoutes.register(this);
        RecommendRoutes.register(this);
        PersonalRoutes.register(this);
    }

    /** Starts a server on {@code port} (0 = any free port) on the loopback address. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                s.stop();
            }
        }));
        System.out.println("StubServer (stand-in for the app's backend) listening on 127.0.0.1:" + s.port()
                + " - use it as the HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        new CountDownLatch(1).await();
    }

    /** Exact route, by path only, e.g. "home/userinfo/gexinxi" (leading/trailing slashes ignored). */
    public synchronized void route(String path, Handler handler) {
        String key = normalise(path);
        if (routes.containsKey(key)) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        routes.put(key, handler);
    }

    /** Route for every normalised path the test accepts; tried after exact routes, in registration order. */
    public synchronized void routeMatching(Predicate<String> pathTest, Handler handler) {
        matchers.add(new Object[]{pathTest, handler});
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
    }

    /** Path key of a request URI: no scheme/host/query, "//" folded to "/", no leading/trailing "/". */
    public static String normalise(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    static String keyOf(URI uri) {
        String path = uri.getPath();
        if (path == null) { // opaque or odd URI: fall back to the raw text
            String s = uri.toString();
            int q = s.indexOf('?');
            path = q >= 0 ? s.substring(0, q) : s;
        }
        return normalise(path);
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer cannot listen on port " + port, e);
        }
        final AtomicInteger n = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    private synchronized Handler find(String key) {
        Handler h = routes.get(key);
        if (h != null) {
            return h;
        }
        for (Object[] m : matchers) {
            @SuppressWarnings("unchecked")
            Predicate<String> test = (Predicate<String>) m[0];
            if (test.test(key)) {
                return (Handler) m[1];
            }
        }
        return null;
    }

    private void dispatch(HttpExchange ex) {
        String key = "?";
        try {
            key = keyOf(ex.getRequestURI());
            Call call = Call.read(this, ex, key);
            Handler h = find(key);
            if (h == null) {
                System.err.println("[StubServer] 404 no stand-in endpoint for path \"" + key + "\" ("
                        + ex.getRequestMethod() + " " + ex.getRequestURI() + ", params " + call.params().keySet() + ")");
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(Reply.fail("no stand-in endpoint: " + key)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (store) { // handlers run one at a time, holding the store's lock
                result = h.handle(call);
            }
            if (result == null) {
                throw new IllegalStateException("handler returned null");
            }
            if (result instanceof Reply.Raw) {
                Reply.Raw raw = (Reply.Raw) result;
                send(ex, raw.status, raw.contentType, raw.bytes);
            } else {
                String body = result instanceof String ? (String) result : GSON.toJson(result);
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            System.err.println("[StubServer] 500 in handler for path \"" + key + "\": " + t);
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(Reply.fail("stub server error: " + t)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.flush();
        }
    }
}
