// Stand-in for the app's backend (app.php?c=..&a=.. on the hosts the code names, the root config,
// static images and the two websockets): a small HTTP server on a loopback port, answering from
// the in-memory State. Not part of the app: the tests and the start runner start it in-process.
package com.alex.e.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Usage: {@code StubServer s = StubServer.start().setAsProxy();} then every http:// request of
 * the JVM (OkHttp, Retrofit, HttpURLConnection), whatever host it names, and every https:// one to
 * the host its certificate names ({@link TlsTunnel}), arrives here and is
 * dispatched on its path: *.php by the c/a parameters to one handler per "c.a" ({@link #on}),
 * other paths by {@link #onPath}, image paths get a generated PNG. Area code adds endpoints with
 * {@code server.on("thread.threadShow", r -> ...)}.
 */
public class StubServer {
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final TlsTunnel tls;
    private final WsServer ws;
    private final State state = new State();
    private final Map<String, Handler> api = new ConcurrentHashMap<>();
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final Map<String, WsServer.Handler> im = new ConcurrentHashMap<>();
    /** "METHOD path c.a -> action" of every request, for tests and the runner. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** c.a the app called that no handler serves. */
    public final Set<String> unhandled = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** Checks the signing parameters NetworkInterceptor adds (auth_empty / auth_fail). */
    public volatile boolean checkAuth = true;
    /** Requests being answered now (tests wait until the app's calls are answered). */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    /** Prints each request to stderr (also with -Dstubserver.verbose=true). */
    public volatile boolean verbose = Boolean.getBoolean("stubserver.verbose");

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        tls = new TlsTunnel(this::serve);
        ws = new WsServer();
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.state.seedDefaults();
        // Each area's endpoints: one class with a static register(StubServer) calling on("c.a", ...).
        CoreApi.register(s);
        BbsApi.register(s);
        HomeApi.register(s);
        UserApi.register(s);
        WeiboApi.register(s);
        ChatApi.register(s);
        LiveApi.register(s);
        GroupApi.register(s);
        s.http.start();
        s.tls.start();
        s.ws.start();
        return s;
    }

    /** Runs the server alone: prints where it listens and serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        s.verbose = true;
        System.out.println("stub server: http proxy " + s.address() + ":" + s.port() + ", websocket " + s.wsUrl("/im"));
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }
    public String address() { return http.getAddress().getAddress().getHostAddress(); }
    public State state() { return state; }
    public WsServer ws() { return ws; }

    /** A websocket URL on this server, e.g. wsUrl("/im"). */
    public String wsUrl(String path) { return "ws://" + address() + ":" + ws.port() + path; }

    /** Registers the handler of app.php?c=..&a=.. under "c.a" (replacing any earlier one). */
    public StubServer on(String ca, Handler h) {
        api.put(ca, h);
        return this;
    }

    /** Registers a handler for a plain path (any host), e.g. "/app/root_config.json". */
    public StubServer onPath(String path, Handler h) {
        paths.put(path, h);
        return this;
    }

    /** Handles IM websocket frames {"type": type, "data": ...} the client sends after signing in. */
    public StubServer onIm(String type, WsServer.Handler h) {
        im.put(type, h);
        return this;
    }

    WsServer.Handler imHandler(String type) {
        return type == null ? null : im.get(type);
    }

    /** Pushes an IM frame {type, data (JSON text), descr} to every IM websocket of the user. */
    public int pushIm(String uid, String type, Object data) {
        return ws.sendToUser("/im", uid, CoreApi.imFrame(type, data, ""));
    }

    /**
     * Points the JVM's standard proxy setting at this server, so every http:// request reaches it,
     * and every https:// one its https side, whose certificate (for the root config's host only)
     * the JVM's trust store then holds; loopback stays direct so the websockets connect straight to
     * their port.
     */
    public StubServer setAsProxy() {
        System.setProperty("http.proxyHost", address());
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("https.proxyHost", address());
        System.setProperty("https.proxyPort", String.valueOf(tls.proxyPort()));
        System.setProperty("javax.net.ssl.trustStore", tls.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TlsTunnel.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public void stop() {
        if (address().equals(System.getProperty("http.proxyHost"))
                && String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        http.stop(0);
        tls.stop();
        ws.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Reply reply;
        String what = ex.getRequestMethod() + (ex instanceof HttpsExchange ? " https " : " ") + ex.getRequestURI().getPath();
        try {
            Req r = new Req(this, ex);
            if (r.path.endsWith(".php")) what += " " + r.c() + "." + r.a();
            reply = dispatch(r);
        } catch (Reply.Fail f) {
            reply = f.reply;
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.raw("text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            reply.status = 500;
        }
        what += " -> " + (reply.action() != null ? reply.action() : reply.status + " " + reply.contentType);
        log.add(what);
        if (verbose) System.err.println("stubserver: " + what);
        byte[] body = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(Req r) throws Exception {
        Handler h = paths.get(r.path);
        if (h != null) return h.handle(r);
        if (state.uploads.containsKey(r.path)) return Reply.raw("application/octet-stream", state.uploads.get(r.path));
        String lower = r.path.toLowerCase();
        if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) return image(r.path);
        if (!lower.endsWith(".php")) {
            Reply nf = Reply.raw("text/plain; charset=utf-8", ("no such path " + r.path).getBytes(StandardCharsets.UTF_8));
            nf.status = 404;
            return nf;
        }
        if (checkAuth) {
            String time = r.p("authTime"), code = r.p("authCode"), key = r.p("key");
            if (isEmpty(time) || isEmpty(code) || isEmpty(key)) return Reply.of("auth_empty", "缺少签名参数");
            if (!"client".equals(r.p("authType")) || !code.equals(md5(time))
                    || !key.equals(md5("SIGN_SALT_PLACEHOLDER_" + time + "_" + code))) {
                return Reply.of("auth_fail", "签名错误");
            }
        }
        String ca = r.c() + "." + r.a();
        h = api.get(ca);
        if (h == null) {
            unhandled.add(ca);
            return Reply.forbid("stand-in server: " + ca + " not implemented");
        }
        return h.handle(r);
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain PNG in a colour taken from the path, so different images look different. */
    private static Reply image(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.raw("image/png", out.toByteArray());
    }
}
