// 代替应用市场的 HTTPS 入口：版本检查的地址 https://www.appvendor.example 经 JVM 的 https 代理
// （https.proxyHost/https.proxyPort）到达这里。只监听 127.0.0.1：读 CONNECT 请求，答 200，再以
// 首次启动时由 JDK 的 keytool 生成的自签名证书（SAN dns:www.appvendor.example）作 TLS 服务端，
// 把解密后的字节转给本机的 HTTP 端口（StubServer）。客户端只需信任 getCertificate() 这一张证书。
package fensaro.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsTunnel {

    public static final String HOST = "www.appvendor.example";
    private static final char[] PASS = "stubpass".toCharArray();
    private static KeyStore key;

    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final int target;

    private HttpsTunnel(ServerSocket listener, SSLSocketFactory tls, int target) {
        this.listener = listener;
        this.tls = tls;
        this.target = target;
    }

    /** 在 127.0.0.1 的任一空闲端口启动，把隧道里的请求转给本机 targetPort。 */
    public static HttpsTunnel start(int targetPort) {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(key(), PASS);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsTunnel tunnel = new HttpsTunnel(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()),
                    context.getSocketFactory(), targetPort);
            daemon(tunnel::accept);
            return tunnel;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 密钥只生成一次（keytool 要一秒多），之后的隧道共用。 */
    private static synchronized KeyStore key() throws IOException, GeneralSecurityException {
        if (key == null) {
            Path dir = Files.createTempDirectory("stub-tls");
            Path file = dir.resolve("key.p12");
            try {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                        "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", new String(PASS))
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    store.load(in, PASS);
                }
                key = store;
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                Files.deleteIfExists(file);
                Files.delete(dir);
            }
        }
        return key;
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public X509Certificate getCertificate() {
        try {
            return (X509Certificate) key().getCertificate("stub");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket client = listener.accept();
                daemon(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), target)) {
            // CONNECT 请求以空行结束（连续四个 \r\n 字节）
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) {
                n = b == '\r' || b == '\n' ? n + 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket secure = tls.createSocket(c, null, true);
            daemon(() -> {
                try {
                    secure.getInputStream().transferTo(back.getOutputStream());
                    back.shutdownOutput();
                } catch (IOException closed) {
                }
            });
            back.getInputStream().transferTo(secure.getOutputStream());
        } catch (IOException closed) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-tunnel");
        t.setDaemon(true);
        t.start();
    }
}
