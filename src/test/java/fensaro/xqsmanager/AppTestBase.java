/*
 * Gives each Robolectric test class one stub server for the whole class. Before each test it
 * writes the server's address into the three preference files and the Constants fields the app
 * reads, so every screen talks to it. Class setup also sends the JVM's HTTPS through the server's
 * tunnel and trusts only that tunnel's certificate, which the update check needs. The helpers run
 * the main looper until a condition holds, collect a window's visible texts for assertions, save
 * screenshots, start a server that returns one fixed body, and count Volley threads so a test can
 * tell whether a request queue was left running.
 */
package fensaro.xqsmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import fensaro.stubserver.HttpsTunnel;
import fensaro.stubserver.StubServer;
import fensaro.xqsmanager.util.Constants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and points the app's own settings at it, as a user would in SetActivity. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the update check and the stand-in's tunnel use the JDK's TLS
public abstract class AppTestBase {

    /**
     * Shared by every test of a subclass: set in startServer and stopped in stopServer.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so classes run one after another do not
        // clash; url() then gives the chosen address to useServer.
        server = StubServer.start(0);
        // Done once per class so that the update check a LoginActivity makes when it starts
        // already goes through the tunnel.
        reachUpdateHostThrough(server.tunnel());
    }

    /**
     * The update check's host (https) is reached through the JVM's https proxy, the stand-in's
     * tunnel; its certificate alone is trusted, host names are checked as usual.
     */
    protected static void reachUpdateHostThrough(HttpsTunnel tunnel) {
        // These properties send https URL connections through the proxy at this port; plain http
        // is not affected, so requests to the server's http url still go straight to it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with no stream gives an empty keystore, so the one certificate added next is
            // the only certificate trusted.
            trusted.load(null, null);
            trusted.setCertificateEntry("stand-in", tunnel.getCertificate());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            // This replaces the factory for every HttpsURLConnection opened later in this JVM,
            // which is why UpdateCheckTest calls this again with server.tunnel() in its finally
            // block.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointSettingsAtServer() {
        // Runs before every test, so an address set by an earlier test's useServer, or preferences
        // it cleared, do not carry over.
        useServer(server.url());
    }

    /**
     * Both places are written because some screens read the saved preferences (SetActivity falls
     * back to a default once they are cleared) while requests use the Constants fields; commit()
     * stores the values before it returns.
     */
    protected static void useServer(String url) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE).edit().putString("IP", url).commit();
        context.getSharedPreferences("MAP_BASIC_CONFIG", Context.MODE_PRIVATE).edit().putString("mapbasicip", url).commit();
        context.getSharedPreferences("VIDEO_BASIC_CONFIG", Context.MODE_PRIVATE).edit().putString("video", url).commit();
        Constants.SERVER_PATH = url;
        Constants.MAP_SERVER_PATH = url;
        Constants.baseVideoUrl = url;
    }

    /** Runs the main looper (where Volley answers) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is 20 s of wall time. idle() runs only what is already due on the looper's
        // clock, so work posted with a delay needs idleFor, as HomeActiivtyTest's idleSeconds
        // does.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Volley posts its replies to the main looper, so without idling the callbacks never
            // run even after the network thread has the answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes
        // and a real timeout fails here with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** All texts shown in the activity's window, in view order. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Returning here skips the whole subtree of an INVISIBLE or GONE view, so texts on hidden
        // tab pages never appear.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, and each text ends with a newline; for example, views showing
        // 明日 and 395 give "明日\n395\n", the form the tests' substrings match.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out reports 0 width or height, which createBitmap rejects,
        // so the bitmap is at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A back end that answers every request with body and status 200, as a broken one may; returns its address. */
    protected static String answering(String body) throws IOException {
        // Bound to loopback on a free port; backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path, so every endpoint the app calls gets the same body
        // with status 200.
        http.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** Live Volley dispatcher threads: each request queue started and not stopped keeps five. */
    protected static long volleyThreads() {
        // Counts threads whose class is in Volley's package. A test compares the count before and
        // after an action to see whether a new request queue was started.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }
}
