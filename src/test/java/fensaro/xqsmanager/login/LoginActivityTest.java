/*
 * Checks the login screen against the stub server. The app's launch intent opens LoginActivity,
 * and a good login starts HomeActiivty with the user name and a time. It also stores the password,
 * the user's id and name, and a cached JSON list, and a later start fills the fields back in.
 * Other tests cover empty and wrong input, a port with nothing listening, and the back key
 * finishing every open activity on its second press.
 */
package fensaro.xqsmanager.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.alraria.sample.util.CacheHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.HomeActiivty;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private LoginActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be LoginActivity, so the tests start where a user does.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static void login(LoginActivity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        // The click comes after both fields are set because the login reads them when clicked.
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodUserReachesHomeAndIsRememberedNextTime() {
        LoginActivity login = start();
        for (int id : new int[] {R.id.et_login_user, R.id.et_login_pwd, R.id.btn_login, R.id.btn_set}) {
            assertTrue(login.findViewById(id).isShown());
        }
        login(login, "admin", "123456");
        // peek leaves the intent queued, so getNextStartedActivity below still gets it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActiivty.class.getName(), home.getComponent().getClassName());
        assertEquals("admin", home.getStringExtra("username"));
        // Only the form is checked, since the time is the clock's at login.
        assertTrue(home.getStringExtra("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("123456", SharedPreferencesUtils.getParam(app, "password", ""));
        assertEquals("1", SharedPreferencesUtils.getParam(app, "UserId", ""));
        assertEquals("管理员", SharedPreferencesUtils.getParam(app, "UserName", ""));
        assertTrue(CacheHelper.init(app).getJson("list").contains("{\"Name\":\"监控\",\"Code\":\"monitored\"}"));

        // A second instance must read back the user and password saved by the first login.
        LoginActivity again = start();
        assertEquals("admin", ((EditText) again.findViewById(R.id.et_login_user)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_login_pwd)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = start();
        login(login, "admin", "");
        // The empty password is refused without a request, so the toast is already there with no
        // waiting.
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
        login(login, "admin", "654321");
        waitForToast("用户名密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerRetriesOnceThenTellsTheUser() throws Exception {
        int port;
        // Closing the socket right away leaves a port that was free a moment ago, so connecting to
        // it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        useServer("http://localhost:" + port);
        LoginActivity login = start();
        login(login, "admin", "123456");
        waitForToast("网络不佳，请稍后重试");
        assertFalse("the first failure was retried", login.isLogin);
        // A single toast shows that only the retry's failure was reported, not the first attempt's
        // as well.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backTwiceFinishesEveryActivity() {
        LoginActivity login = start();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        // The first back press only arms the exit; neither activity finishes yet.
        assertFalse(login.isFinishing() || set.isFinishing());
        login.dispatchKeyEvent(back);
        // The second press finishes SetActivity too, although it was never sent a key event.
        assertTrue(login.isFinishing() && set.isFinishing());
    }
}
