package fensaro.xqsmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import fensaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the stand-in server on loopback at the app's default address (server_ip) and the
 * launcher activity under Robolectric; writes a screenshot to target/ and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the update check and the stand-in's tunnel use the JDK's TLS
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8080);
        AppTestBase.reachUpdateHostThrough(server.tunnel());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The update check answers on the main looper: wait for its dialog.
            AppTestBase.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AppTestBase.screenshot(login, "target/start-login.png");
            System.out.println("Screen of " + login.getClass().getSimpleName() + " (target/start-login.png):");
            System.out.println(AppTestBase.screenText(login));
            System.out.println("Dialog: " + Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            server.stop();
        }
    }
}
