// The stand-in server's https side (not part of the app): an https server on a loopback port with a
// certificate made for this run, and the proxy port https requests reach, which answers their
// CONNECT and passes the bytes on to it.
package com.alex.e.stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * https for the hosts the certificate names (the root config's), served by the same handler as
 * http. The key store holding the certificate is also the trust store {@link StubServer#setAsProxy}
 * hands the JVM, so the app's own certificate checks pass for those hosts and fail for any other.
 */
class TlsTunnel {
    static final String HOSTS = "dns:static.example";
    static final String PASSWORD = "stubserver";

    final File keyStore;
    private final HttpsServer https;
    private final ServerSocket proxy;

    TlsTunnel(HttpHandler handler) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        keyStore = File.createTempFile("stubserver", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(context()));
        } catch (Exception e) {
            throw new IOException("stand-in server: no certificate for https", e);
        }
        https.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stub-https")));
        https.createContext("/", handler);
        proxy = new ServerSocket(0, 50, loopback);
    }

    void start() {
        https.start();
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> connect(client), "stub-connect").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-proxy").start();
    }

    int proxyPort() { return proxy.getLocalPort(); }

    void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
    }

    /** A key pair and certificate for {@link #HOSTS}, made by the JDK's keytool (arguments as a list). */
    private SSLContext context() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "stubserver", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=stand-in server",
                "-ext", "san=" + HOSTS, "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        try (InputStream out = p.getInputStream()) {
            while (out.read() != -1) { }
        }
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Reads the CONNECT request up to its empty line, answers 200 and joins the client to the https port. */
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            int last = 0, b;
            while ((b = in.read()) != -1 && !(b == '\n' && last == '\n')) if (b != '\r') last = b;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                copy(in, server);
            }, "stub-connect-up").start();
            copy(server.getInputStream(), c);
        } catch (IOException ignored) {
        }
    }

    /** Copies until either side ends, then closes the receiving socket. */
    private static void copy(InputStream in, Socket to) {
        try (Socket s = to) {
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
