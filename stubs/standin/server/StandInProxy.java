// Part of the stand-in server: the JVM's HTTP(S) proxy (system properties http(s).proxyHost/Port) for the hosts the code names, so their requests reach StandInServer; HTTPS ends here with a certificate made at start and trusted by this JVM (javax.net.ssl.trustStore).
package standin.server;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A proxy on 127.0.0.1: "CONNECT host:443" opens a TLS session with the certificate made at start (its names cover
 * the hosts the code names: *.example and their subdomains), and every request, plain or inside the tunnel, is
 * passed to StandInServer unchanged but for the request line (origin form). Loopback addresses and Maven Central
 * bypass it (http.nonProxyHosts), so the server's own URL is reached directly. Any other host gets the server's
 * answer (a 404 where the data folder has no such file; a TLS failure for a host the certificate does not name),
 * so no run reaches an outside address.
 */
final class StandInProxy {
    private static final String PASSWORD = "standin";
    /** Names the certificate covers: every host the code names ends in ".example". */
    private static final String NAMES = "dns:example,dns:*.example,dns:*.config-host.example,dns:*.app.example,dns:localhost";

    private static ServerSocket socket;
    private static SSLContext tls;
    private static int target;
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-proxy");
        t.setDaemon(true);
        return t;
    });

    private StandInProxy() {
    }

    /** Starts the proxy (once) in front of the server on targetPort and sets this JVM's proxy and trust settings. */
    static synchronized void start(int targetPort) {
        target = targetPort;
        try {
            if (socket == null) {
                trustStore();
                socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread acceptor = new Thread(StandInProxy::acceptLoop, "standin-proxy-accept");
                acceptor.setDaemon(true);
                acceptor.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in proxy could not start", e);
        }
        String port = String.valueOf(socket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // Direct: loopback (the server itself) and Maven Central (Robolectric fetches its Android jars there).
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]|*.maven.org|*.apache.org");
    }

    /**
     * The key and certificate (made once per JVM with the JDK's keytool, kept in a temp folder) and the trust store
     * holding the certificate, set as this JVM's trust store; returns the key store.
     */
    private static File trustStore() throws Exception {
        String dirName = System.getProperty("standin.tls.dir");
        File dir = dirName == null ? null : new File(dirName);
        File keys = dir == null ? null : new File(dir, "server.p12");
        File trust = dir == null ? null : new File(dir, "trust.p12");
        if (keys == null || !keys.isFile() || !trust.isFile()) {
            dir = Files.createTempDirectory("standin-tls").toFile();
            dir.deleteOnExit();
            keys = new File(dir, "server.p12");
            trust = new File(dir, "trust.p12");
            File cert = new File(dir, "server.cer");
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=standin.example", "-ext", "SAN=" + NAMES, "-keystore", keys.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-keystore", trust.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD);
            for (File f : new File[]{keys, trust, cert}) f.deleteOnExit();
            System.setProperty("standin.tls.dir", dir.getPath());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keys;
    }

    /**
     * The TLS server side, made at the first tunnel: Conscrypt's when installed (Robolectric installs it when a test
     * runs, and the JDK's own TLS classes then fail to start), else the JDK's.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (tls != null) return tls;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = java.security.Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context;
        return context;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = StandInServer.readAll(p.getInputStream());
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            String[] parts = line.split(" ");
            if (parts.length < 3) {
                client.close();
                return;
            }
            if (parts[0].equalsIgnoreCase("CONNECT")) {
                while (!readLine(in).isEmpty()) {
                    // proxy headers: not needed
                }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = parts[1].replaceFirst(":\\d+$", "");
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, host, client.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                relay(secure, secure.getInputStream(), null);
            } else {
                // "GET http://host/path HTTP/1.1" -> "GET /path HTTP/1.1"
                String uri = parts[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
                String first = parts[0] + " " + (uri.isEmpty() ? "/" : uri) + " " + parts[2] + "\r\n";
                relay(client, in, first.getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Passes the client's requests to the server and its answers back. Inside the tunnel each request line is in
     * origin form already; plain requests have had the first one rewritten (head), later ones on the same
     * connection are rewritten as they come.
     */
    private static void relay(Socket client, InputStream in, byte[] head) throws IOException {
        Socket upstream = new Socket(InetAddress.getLoopbackAddress(), target);
        pool.execute(() -> {
            try {
                copy(upstream.getInputStream(), client.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                closeQuietly(client);
                closeQuietly(upstream);
            }
        });
        try {
            OutputStream up = upstream.getOutputStream();
            if (head != null) up.write(head);
            copy(in, up);
        } catch (IOException ignored) {
        } finally {
            try {
                upstream.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
