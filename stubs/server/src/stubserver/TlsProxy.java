// Stand-in for the app's one https:// backend host: a small HTTPS proxy that answers CONNECT, ends
// the TLS itself with a key made at run time (keytool, self-signed, one name per https host the app
// calls) and passes the decrypted HTTP to the StubServer. The app reaches it through
// https.proxyHost/https.proxyPort and trusts it through javax.net.ssl.trustStore (trustStore()).
package stubserver;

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
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Accepts loopback clients on any free port and gives each connection a thread. A CONNECT request
 * line gets 200, and the same socket is then wrapped in a server-side TLS socket that uses a
 * certificate keytool writes at construction into a temporary PKCS12 file. Bytes are then copied
 * both ways, one thread per direction, between that TLS socket and a plain loopback socket to the
 * target port. Any other first line gets 405 and the connection closes. Before the TLS context is
 * built, the JDK's TLS setup runs with any Conscrypt provider taken out of the provider list.
 */
public final class TlsProxy {

    /** The https hosts the app sends API requests to (the certificate names them). */
    static final String[] HOSTS = {"app.service.example"};
    static final String PASSWORD = "stubstub";

    private final ServerSocket listener;
    private final SSLContext tls;
    private final File keyStore;
    private final int target;

    private TlsProxy(int targetPort) throws Exception {
        initJdkTls();
        target = targetPort;
        keyStore = File.createTempFile("stub-tls", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        StringBuilder san = new StringBuilder();
        for (String h : HOSTS) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(h);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread t = new Thread(this::acceptLoop, "stub-tls-proxy");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The JDK's TLS classes set up their EC groups once, with the first EC provider: under
     * Robolectric that is Conscrypt, which rejects some of the JDK's curves. Set them up with the
     * JDK's own providers first (Conscrypt is put back where it was).
     */
    private static void initJdkTls() throws Exception {
        Provider[] providers = Security.getProviders();
        Provider moved = null;
        int position = 0;
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().startsWith("Conscrypt")) {
                moved = providers[i];
                position = i + 1;
            }
        }
        if (moved != null) {
            Security.removeProvider(moved.getName());
        }
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdk.createSSLEngine();
        } finally {
            if (moved != null) {
                Security.insertProviderAt(moved, position);
            }
        }
    }

    /** Starts a proxy in front of the StubServer on targetPort. */
    public static TlsProxy start(int targetPort) {
        try {
            return new TlsProxy(targetPort);
        } catch (Exception e) {
            throw new IllegalStateException("TLS stand-in cannot start", e);
        }
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** PKCS12 store holding the certificate (password PASSWORD) for javax.net.ssl.trustStore. */
    public String trustStore() {
        return keyStore.getPath();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                final Socket client = listener.accept();
                Thread t = new Thread(() -> serve(client), "stub-tls-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            String[] line = head.split("\r\n", 2)[0].split(" ");
            if (line.length < 2 || !"CONNECT".equalsIgnoreCase(line[0])) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = line[1].split(":")[0];
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            try (SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), false);
                 Socket backend = new Socket(InetAddress.getLoopbackAddress(), target)) {
                s.setUseClientMode(false);
                s.startHandshake();
                Thread up = new Thread(() -> pipe(s, backend), "stub-tls-up");
                up.setDaemon(true);
                up.start();
                pipe(backend, s);
            }
        } catch (IOException e) {
            System.err.println("[TlsProxy] " + e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            sb.append((char) b);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
