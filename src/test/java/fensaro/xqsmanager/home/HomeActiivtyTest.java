/*
 * Drives HomeActiivty against the stub server. Each test starts the screen with the extras a login
 * passes, switches tabs by clicking their buttons, and waits for the server's figures to appear in
 * the window's visible text. Rows that open other screens are followed by taking the intent Home
 * started and building that activity from it. Some tests point the app at a second server, an
 * error page or a closed port to check toasts, reloading through a simulated pull-down and
 * checking that the Volley thread count has not grown. Delayed work is reached by moving the main
 * looper's clock forward.
 */
package fensaro.xqsmanager.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import fensaro.stubserver.StubServer;
import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.HomeActiivty;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.entry.EntryDetailActivity;
import fensaro.xqsmanager.home.entry.VisitorsEnterParkActivity;
import fensaro.xqsmanager.play.VideoLIstActivity;
import fensaro.xqsmanager.util.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of the lists is laid out. */
@Config(qualifiers = "w360dp-h800dp")
public class HomeActiivtyTest extends AppTestBase {

    /** As LoginActivity starts it after a good login. */
    private static HomeActiivty startHome() {
        // These extras appear at the top of the screen, which tabsShowTheServersNumbers checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActiivty.class)
                .putExtra("username", "admin").putExtra("time", "2024-05-01 08:30");
        // setup() creates, starts, resumes and shows the activity, so its views are attached and
        // screenText can read them.
        return Robolectric.buildActivity(HomeActiivty.class, intent).setup().get();
    }

    /**
     * Hidden pages are left out of screenText, so waiting for the new tab's text also shows that
     * the tab really switched.
     */
    private static void showTab(HomeActiivty home, int tab, String shown) {
        home.findViewById(tab).performClick();
        waitUntil(() -> screenText(home).contains(shown));
    }

    /** Clicks a row of the home screen and starts the screen it asks for. */
    private static Activity open(HomeActiivty home, int row, Class<? extends Activity> expected) {
        home.findViewById(row).performClick();
        // getNextStartedActivity also takes the intent off the queue, so the next call sees only a
        // later start.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the started intent passes on the same extras a real start would.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void tabsShowTheServersNumbers() {
        HomeActiivty home = startHome();
        assertTrue(screenText(home).startsWith("欢迎您，admin\n登录时间：2024-05-01 08:30\n"));
        waitUntil(() -> screenText(home).contains("明日\n395\n张\n后日\n260"));
        showTab(home, R.id.rb_home_sales, "售票总额\n194100.00\n元");
        // Waited for with waitUntil rather than asserted at once, so a list that fills after the
        // total still passes.
        waitUntil(() -> screenText(home).contains("0\n售票窗口\n635\n60900.00\n1\n网络购票"));
        showTab(home, R.id.rb_home_cars, "进入车辆\n210\n辆\n驶出车辆\n78\n辆\n进出合计\n288");
        assertTrue(screenText(home).contains("游客中心停车场\n剩余\n203\n/ 总车位\n300\n停车场二\n剩余\n115"));
        showTab(home, R.id.rb_home_passenger, "今日游客\n2690\n人次\n实时在园\n1480");
        waitUntil(() -> screenText(home).contains("成人票\n1080人\n儿童票\n165人"));
        showTab(home, R.id.rb_home_operating, "194100.00");
        waitUntil(() -> screenText(home).contains("售票窗口\n635\n60900.00"));
        showTab(home, R.id.rb_home_statistical, "客流量统计");
        // The video button is checked only for the screen it starts; that activity is not run
        // here.
        home.findViewById(R.id.btn_home_video).performClick();
        assertEquals(VideoLIstActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A refresh that brings new counts: 本月 and 本年 above 10000 are written in 万 with two digits
     * (40551 as 4.05, not 4.5), only the new comfort level is red, and no request queue is started.
     */
    @Test
    public void passengerTabRefreshShowsTheNewCountsAndComfortLevel() throws IOException {
        HomeActiivty home = startHome();
        showTab(home, R.id.rb_home_passenger, "今日游客\n2690");
        // Both comfort labels are taken before the refresh, so the test can check afterwards that
        // red moved from the first label to the second.
        TextView level1 = visiblePage(home).findViewById(R.id.tv_flow01_com02);
        TextView level2 = visiblePage(home).findViewById(R.id.tv_flow01_com03);
        assertEquals(Color.RED, level1.getCurrentTextColor());
        // Counted before the refresh, so a queue started by the refresh would show up as extra
        // threads.
        long threads = volleyThreads();

        Path data = Files.createTempFile("server-data", ".json");
        // One gate with 40551 entries: in 万 that is 40551 / 10000 = 4.0551, shown with two digits
        // as 4.05 for both 本月 and 本年.
        Files.write(data, "{\"capacity\":50000,\"gates\":[{\"day\":0,\"in\":40551}],\"tickets\":[]}".getBytes(StandardCharsets.UTF_8));
        // The property is set only around this start and cleared right after, so servers started
        // later in the same JVM use their usual data.
        System.setProperty("stubserver.data", data.toString());
        StubServer own = StubServer.start(0);
        System.clearProperty("stubserver.data");
        try {
            useServer(own.url());
            // Pulling down the visible page reloads it from the address useServer has just stored.
            pull(visiblePage(home).findViewById(R.id.refresh_root));
            waitUntil(() -> screenText(home).contains("本月\n4.05\n万人次\n本年\n4.05\n万人次"));
        } finally {
            // Stopped in finally so a failed wait does not leave this second server running.
            own.stop();
        }
        assertEquals(Color.RED, level2.getCurrentTextColor());
        assertNotEquals(Color.RED, level1.getCurrentTextColor());
        // <= rather than == so that queues stopping in the meantime do not fail the check.
        assertTrue(volleyThreads() <= threads);
    }

    /** An error page in place of JSON on the 购票人数 page, at its first load and at a refresh, which starts no request queue. */
    @Test
    public void flowTabSurvivesAnErrorPage() throws IOException {
        // Every endpoint now answers 200 with an HTML body, so the app gets text it cannot parse
        // as JSON instead of a network error.
        useServer(answering("<html>服务器错误</html>"));
        HomeActiivty home = startHome();
        // Six seconds of looper clock let the first load and its delayed steps run; an exception
        // thrown while handling the page would fail the test here.
        idleSeconds(6);
        long threads = volleyThreads();
        pull(visiblePage(home).findViewById(R.id.refresh_root));
        // Until the bus list is read, 5 s after the refresh starts.
        idleSeconds(12);
        assertTrue(volleyThreads() <= threads);
    }

    @Test
    public void visitorsScreenWithoutNetworkClosesItsDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's connectivity check fails before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(VisitorsEnterParkActivity.class).setup();
        // Runs the toast and the dismissal that were posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress dialog the screen opened; it has to be closed, not
        // left showing.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void entryRowsOpenVisitorsEnterPark() {
        HomeActiivty home = startHome();
        Activity visitors = open(home, R.id.ll_entry, VisitorsEnterParkActivity.class);
        // A visible chart and a closed dialog together show that the data arrived and was drawn.
        waitUntil(() -> visitors.findViewById(R.id.enter_park_chart).getVisibility() == View.VISIBLE);
        waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        LineChart chart = visitors.findViewById(R.id.enter_park_chart);
        StringBuilder points = new StringBuilder();
        for (Entry e : chart.getData().getDataSets().get(0).getValues()) {
            // Each point's x is turned into its ticket name by the axis formatter, so the string
            // lists name=count in the data set's order.
            points.append(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), null)).append('=').append(e.getY()).append(' ');
        }
        assertEquals("成人票=1080.0 儿童票=165.0 老人票（60-70）=110.0 免费门票=40.0 团体票=360.0 ", points.toString());
        showTab(home, R.id.rb_home_passenger, "2690");
        // The same screen is also reachable from the passenger tab's ll_click row; open checks the
        // intent and builds the screen.
        open(home, R.id.ll_click, VisitorsEnterParkActivity.class);
    }

    @Test
    public void comfortRowOpensSpotEntryList() {
        Activity detail = open(startHome(), R.id.ll_comfortable, EntryDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("景点出入园\n北门入口\n"));
        assertTrue(screenText(detail).contains("入园\t1510人\n出园\t565人\n南门入口"));
    }

    @Test
    public void runBusRowListsStationsAndBusesOnTheRoad() {
        Activity buses = open(startHome(), R.id.rl_runbus, ShowTourBus.class);
        waitUntil(() -> screenText(buses).contains("在途车辆"));
        assertTrue(screenText(buses).contains("游客中心：观光车01\n观景台：暂无停靠车辆\n山顶站：观光车03\n"
                + "在途车辆：3辆\n观光车02　运行\n观光车04　停泊\n观光车05　运行\n"));
    }

    @Test
    public void busListIsReadFiveSecondsLaterWithoutUphillPassengers() {
        HomeActiivty home = startHome();
        // Waits on the last reply stored by HttpUtils rather than on the screen, because the bus
        // lines are not shown until later.
        waitUntil(() -> String.valueOf(HttpUtils.getInstance().getData()).contains("GetTodayCarPassengerResult"));
        // The 5 s delay has not passed yet, so no line row is shown.
        assertFalse(screenText(home).contains("1号线"));
        // idleFor moves the looper clock past the 5 s delay, which the idle() calls in waitUntil
        // never do.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        String text = screenText(home);
        assertTrue(text, text.contains("1号线\n车辆：2辆\n乘客：136人\n2号线\n车辆：1辆\n乘客：41人\n"));
        assertFalse(text.contains("上山乘客"));
    }

    @Test
    public void serverDownToastsAndPullToRefreshReloads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        startHome();
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(network);

        // Port 1 on the loopback normally refuses connections, so requests fail at once rather
        // than timing out.
        useServer("http://localhost:1");
        HomeActiivty home = startHome();
        waitUntil(() -> "网络加载失败".equals(ShadowToast.getTextOfLatestToast()));
        showTab(home, R.id.rb_home_passenger, "景区客流");
        // The passenger tab reports its own failure text, separate from the home tab's.
        waitUntil(() -> "网络加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // No figures from the working server leaked onto the failed page.
        assertFalse(screenText(home).contains("2690"));

        useServer(server.url());
        // After the working address is restored, a pull on the failed page must load its figures.
        pull(visiblePage(home).findViewById(R.id.refresh_root));
        waitUntil(() -> screenText(home).contains("今日游客\n2690"));
    }

    /** Runs the main looper through the given seconds of its clock, letting replies come in. */
    private static void idleSeconds(int seconds) {
        // Each step moves the looper clock 200 ms, five steps per second; for example, 6 seconds
        // is 30 steps.
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            SystemClock.sleep(20);
        }
    }

    /** The page of the tab shown. */
    private static View visiblePage(HomeActiivty home) {
        ViewGroup pages = home.findViewById(R.id.fl_home_content);
        View page = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Keeps the last visible child, and returns null if none is visible.
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                page = pages.getChildAt(i);
            }
        }
        return page;
    }

    /** A finger pulling the page down by 300 px, past RefreshableView's 60 dp. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 320},
                {MotionEvent.ACTION_UP, 320}};
        for (int[] m : moves) {
            // All four events share one down time; x stays at 100 while y goes 20, 60, 320, a drag
            // of 300 px from the down point.
            MotionEvent ev = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            view.dispatchTouchEvent(ev);
            // recycle() hands the event back to MotionEvent's pool once it has been dispatched.
            ev.recycle();
        }
    }
}
