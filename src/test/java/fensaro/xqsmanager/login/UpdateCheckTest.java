/*
 * Exercises the update check that LoginActivity starts through DownloadServer. With the stub
 * server's newer release, the dialog's button queues a download. The test then acts as the
 * download manager: it fetches the file, marks the request done and broadcasts completion. The app
 * must refuse the file, showing a failure toast and starting no activity. The second test sends
 * https through a tunnel to a small local server whose replies lack the message part or are not
 * JSON, and expects only a logged failure, with no dialog.
 */
package fensaro.xqsmanager.login;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import fensaro.stubserver.HttpsTunnel;
import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.server.DownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends AppTestBase {

    @Test
    public void newerReleaseIsDownloadedAndAFileNotSignedAsThisAppIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity only asks for the service; Robolectric does not run it, so the test builds
        // it from that intent and delivers the start command itself.
        Intent start = shadowOf(login).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DownloadServer.class, start).create().startCommand(0, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits for the request to be queued, since the button's handler may enqueue it after the
        // click returns.
        waitUntil(() -> downloads.getRequestCount() == 1);

        // The download manager's part: fetch the file, mark the request done, announce it.
        long id = 0; // the shadow numbers its requests from 0
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The file is served by the stub server, which also named this newer release.
        assertEquals(server.url() + "/download/xqsmanager-1.1.apk", request.getUri().toString());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Files.copy without a replace option throws if the destination already exists.
            Files.copy(in, Paths.get(request.getDestination().getPath()));
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The app learns the download finished only from this broadcast, matched by the request
        // id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        waitUntil(() -> "下载失败，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A version reply without its message part, or one that is no JSON, counts as a failed check. */
    @Test
    public void aReplyWithoutMessageOrNotJsonIsAFailedCheck() throws Exception {
        // A one-element array lets the handler read a reply set later in the loop, since a lambda
        // can capture only effectively final locals.
        String[] reply = new String[1];
        HttpServer vendor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        vendor.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            // The length is sent in the headers first, and close() then ends the exchange.
            ex.getResponseBody().write(body);
            ex.close();
        });
        vendor.start();
        // The tunnel serves TLS on its own port and forwards to the vendor server;
        // reachUpdateHostThrough points the https proxy and the trusted certificate at it.
        HttpsTunnel tunnel = HttpsTunnel.start(vendor.getAddress().getPort());
        reachUpdateHostThrough(tunnel);
        try {
            for (String body : new String[] {"{\"versionUpdate\":true}", "<html>502 Bad Gateway</html>"}) {
                reply[0] = body;
                // Cleared so the log line from the previous body cannot satisfy this round's wait.
                ShadowLog.clear();
                LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                waitUntil(() -> ShadowLog.getLogsForTag("MyErrorLog").stream().anyMatch(l -> "获取更新失败".equals(l.msg)));
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
                // The login screen stays usable after a failed check.
                assertTrue(login.findViewById(R.id.btn_login).isShown());
            }
        } finally {
            // Restores the class-wide tunnel, because the proxy properties and default socket
            // factory are global to the JVM.
            reachUpdateHostThrough(server.tunnel());
            tunnel.stop();
            vendor.stop(0);
        }
    }
}
