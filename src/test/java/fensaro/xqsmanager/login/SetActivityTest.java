/*
 * Checks the settings screen that LoginActivity's btn_set opens. Its three address fields show the
 * saved addresses, or the server_ip string once the preference files are cleared. An address
 * without http is refused with a toast that names its field. A good save toasts, closes the
 * screen, and writes each address both to its preference file and to its Constants field.
 */
package fensaro.xqsmanager.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AppTestBase {

    /**
     * The order matters: FIELDS[i] lines up with toasts[i] and with the preference files checked
     * after saving.
     */
    private static final int[] FIELDS = {R.id.et_iP, R.id.et_map_basic, R.id.et_video_basic};
    private final Context app = RuntimeEnvironment.getApplication();

    /** SetActivity as LoginActivity's btn_set opens it. */
    private SetActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_set).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
    }

    private static EditText field(SetActivity set, int id) {
        return (EditText) set.findViewById(id);
    }

    @Test
    public void showsSavedOrDefaultAddresses() {
        SetActivity set = open();
        for (int id : FIELDS) {
            // AppTestBase wrote server.url() into all three files before this test.
            assertEquals(server.url(), field(set, id).getText().toString());
        }
        for (String file : new String[] {"USER_CONFIG", "MAP_BASIC_CONFIG", "VIDEO_BASIC_CONFIG"}) {
            // Clearing every key makes the next screen fall back to server_ip.
            app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
        }
        set = open();
        for (int id : FIELDS) {
            assertEquals(app.getString(R.string.server_ip), field(set, id).getText().toString());
        }
    }

    @Test
    public void refusesAddressWithoutHttpAndSavesGoodOnes() {
        SetActivity set = open();
        String[] toasts = {"IP地址有误,请重新填写", "地图服务IP地址有误,请重新填写", "IP地址有误,请重新填写"};
        for (int i = 0; i < FIELDS.length; i++) {
            field(set, FIELDS[i]).setText("localhost:9" + i);
            set.findViewById(R.id.btnsave).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            field(set, FIELDS[i]).setText("http://host" + i + ":80");
        }
        // Refused saves leave the screen open.
        assertFalse(set.isFinishing());
        set.findViewById(R.id.btnsave).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // Mode 0 is MODE_PRIVATE, the same file useServer writes.
        assertEquals("http://host0:80", app.getSharedPreferences("USER_CONFIG", 0).getString("IP", ""));
        assertEquals("http://host1:80", app.getSharedPreferences("MAP_BASIC_CONFIG", 0).getString("mapbasicip", ""));
        assertEquals("http://host2:80", app.getSharedPreferences("VIDEO_BASIC_CONFIG", 0).getString("video", ""));
        assertEquals("http://host0:80", Constants.SERVER_PATH);
        assertEquals("http://host1:80", Constants.MAP_SERVER_PATH);
        assertEquals("http://host2:80", Constants.baseVideoUrl);
    }
}
