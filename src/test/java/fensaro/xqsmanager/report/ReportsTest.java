/*
 * Robolectric tests that drive the report screens against the stub server and check what each one
 * draws. Screens are opened either from the home statistical tab or directly with the "index"
 * extra that the tests pair with each screen: GuestActivity 0, FootfallActivity 1,
 * LookTouristFromWhereInfo 2, LookChartActivity 3. Checks look for a GraphicalView at the end of a
 * card, the data object held by a PieChart, the latest toast, and thread counts before and after a
 * refresh. Several pieces of state are shared and must be reset or restored: the server address
 * set through useServer, the global ShadowToast record, and the default Locale. A pull() first
 * idles the main looper for three seconds, so a refresh started by an earlier pull has ended
 * before the next drag begins.
 */
package fensaro.xqsmanager.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fensaro.stubserver.StubServer;
import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.Chart.LookChartActivity;
import fensaro.xqsmanager.Chart.LookTouristFromWhereInfo;
import fensaro.xqsmanager.HomeActiivty;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.FootfallActivity;
import fensaro.xqsmanager.home.GuestActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report screens behind StatisticalFragment, the report switcher and the vehicle-source pies. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest extends AppTestBase {

    @Test
    public void statisticalEntriesOpenReportScreensFilledFromServer() throws Exception {
        // Idling the main looper after checking the statistical tab lets the tab's fragment
        // attach, so tv_customer_count and the other entries exist before they are clicked.
        HomeActiivty home = Robolectric.buildActivity(HomeActiivty.class,
                new Intent().putExtra("username", "管理员").putExtra("time", "08:00")).setup().get();
        ((RadioGroup) home.findViewById(R.id.rg_home_tab)).check(R.id.rb_home_statistical);
        shadowOf(Looper.getMainLooper()).idle();

        // A click only records an intent on home; next() takes that intent and builds the screen
        // from it, which is why all three entries can be clicked on the same home one after
        // another.
        home.findViewById(R.id.tv_customer_count).performClick();
        Activity guest = next(home, GuestActivity.class);
        assertEquals("统计报表", ((TextView) guest.findViewById(R.id.tv_title)).getText().toString());
        // The trend tab is the one shown when the screen opens, so all four trend cards must end
        // with a chart before any tab is switched.
        waitUntil(() -> drawn(guest, R.id.layout_trend_day) && drawn(guest, R.id.layout_trend_month)
                && drawn(guest, R.id.layout_trend_year) && drawn(guest, R.id.layout_trend_year_slow));
        screenshot(guest, "target/report-guest-trend.png");
        ((RadioGroup) guest.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
        waitUntil(() -> drawn(guest, R.id.layout_gold_yuandan) && drawn(guest, R.id.layout_gold_guoqing));
        screenshot(guest, "target/report-guest-gold.png");

        // FootfallActivity is cast to FragmentActivity because its gold tab is a fragment that is
        // later looked up through the support FragmentManager.
        home.findViewById(R.id.tv_ticket_sales_count).performClick();
        FragmentActivity foot = (FragmentActivity) next(home, FootfallActivity.class);
        PieChart channels = foot.findViewById(R.id.piechart);
        waitUntil(() -> channels.getData() != null);
        screenshot(foot, "target/report-footfall-channel.png");
        // The old data object is kept so the refresh can be detected by identity: the wait ends
        // only when setData has received a new object. The thread count taken just before must not
        // grow, so the refresh reuses the existing request machinery.
        Object shown = channels.getData();
        long threads = volleyThreads();
        pull(foot.findViewById(R.id.refresh_channel));
        waitUntil(() -> channels.getData() != shown);
        assertTrue(volleyThreads() <= threads);
        ((RadioGroup) foot.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper idle above commits the gold fragment into fl_report_content; without it
        // findFragmentById could still return the trend fragment or null.
        View golden = foot.getSupportFragmentManager().findFragmentById(R.id.fl_report_content).getView();
        PieChart holidays = golden.findViewById(R.id.piechart);
        waitUntil(() -> holidays.getData() != null);
        assertTrue(((ViewGroup) golden.findViewById(R.id.ll_chart_item)).getChildCount() > 0);
        screenshot(foot, "target/report-footfall-golden.png");

        home.findViewById(R.id.tv_tourists_statistics).performClick();
        Activity tourists = next(home, LookTouristFromWhereInfo.class);
        PieChart sources = tourists.findViewById(R.id.tourists_chart);
        waitUntil(() -> sources.getData() != null);
        // The pie and the list below it must agree one to one: for example, three source values in
        // the dataset need exactly three rows in ll_chart_item.
        assertEquals(sources.getData().getDataSet().getValues().size(),
                ((ViewGroup) tourists.findViewById(R.id.ll_chart_item)).getChildCount());
        screenshot(tourists, "target/report-tourists.png");
    }

    @Test
    public void reportSwitcherMarksCurrentScreenAndOpensAnother() throws Exception {
        // Index 2 is the entry the popup should mark with a check, and tapping that same entry
        // must start nothing.
        Activity tourists = Robolectric.buildActivity(LookTouristFromWhereInfo.class,
                new Intent().putExtra("index", 2)).setup().get();
        ViewGroup items = popup(tourists);
        assertEquals(4, items.getChildCount());
        assertEquals("客流量统计", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("✓ 客源地统计", ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(2).performClick();
        assertNull(shadowOf(tourists).getNextStartedActivity());

        // btn_set is tapped again for a fresh popup. Its fourth entry must start LookChartActivity
        // with the vehicle title and index 3, the same extras that the vehicle test passes by
        // hand.
        popup(tourists).getChildAt(3).performClick();
        Intent intent = shadowOf(tourists).getNextStartedActivity();
        assertEquals(LookChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("车源统计", intent.getStringExtra("title"));
        assertEquals(3, intent.getIntExtra("index", -1));
    }

    @Test
    public void vehicleSourcesShowMonthAndYearPies() throws Exception {
        Activity look = Robolectric.buildActivity(LookChartActivity.class,
                new Intent().putExtra("title", "车源统计").putExtra("index", 3)).setup().get();
        waitUntil(() -> drawn(look, R.id.ll_look_month) && drawn(look, R.id.ll_look_year));
        assertEquals("车源统计", ((TextView) look.findViewById(R.id.tv_title)).getText().toString());
        screenshot(look, "target/report-vehicle-sources.png");

        // A pull to refresh draws each pie anew in place of the old one, under the card's heading.
        ViewGroup month = look.findViewById(R.id.ll_look_month), year = look.findViewById(R.id.ll_look_year);
        // Child 0 is the card's heading and child 1 its pie. After the pull the last child must be
        // a different view while the count stays at 2, which shows the old pie was replaced rather
        // than added to.
        View before = month.getChildAt(1);
        pull(look.findViewById(R.id.refresh_look));
        waitUntil(() -> month.getChildAt(month.getChildCount() - 1) != before);
        assertEquals(2, month.getChildCount());
        assertEquals(2, year.getChildCount());
    }

    @Test
    public void serverDownEachReportScreenToastsAndDrawsNothing() throws Exception {
        // A stopped server makes every request fail. open() waits for each screen's failure toast,
        // so the later checks run after the failure has been handled.
        useServer(deadServer());
        Activity guest = open(GuestActivity.class, 0);
        // The toast record is reset after opening so that the wait below can only be met by the
        // toast that comes from switching to the gold tab.
        ShadowToast.reset();
        ((RadioGroup) guest.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
        waitUntil(() -> "网络加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(drawn(guest, R.id.layout_gold_yuandan) || drawn(guest, R.id.layout_trend_day));
        // Each remaining screen gets the same failure check: the pies hold no data and the vehicle
        // month card stays hidden.
        assertNull(((PieChart) open(FootfallActivity.class, 1).findViewById(R.id.piechart)).getData());
        assertNull(((PieChart) open(LookTouristFromWhereInfo.class, 2).findViewById(R.id.tourists_chart)).getData());
        assertFalse(open(LookChartActivity.class, 3).findViewById(R.id.ll_look_month).isShown());
    }

    @Test
    public void holidayPieIsClearedWhenServerIsDownOrAnswersResponseFalse() throws Exception {
        FragmentActivity foot = Robolectric.buildActivity(FootfallActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ((RadioGroup) foot.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
        shadowOf(Looper.getMainLooper()).idle();
        View golden = foot.getSupportFragmentManager().findFragmentById(R.id.fl_report_content).getView();
        PieChart pie = golden.findViewById(R.id.piechart);
        View rows = golden.findViewById(R.id.ll_chart_item);
        // The first load uses the working server, so each later phase starts from a drawn pie.
        waitUntil(() -> pie.getData() != null);

        useServer(deadServer());
        pull(golden.findViewById(R.id.refresh_gold));
        // With the server down the pie is cleared to null rather than left showing the previous
        // data, and the rows below it are set to GONE.
        waitUntil(() -> pie.getData() == null);
        assertEquals("网络加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rows.getVisibility());

        // server is the running stub server, so this phase shows that the same fragment recovers
        // by itself after one more pull.
        useServer(server.url());
        pull(golden.findViewById(R.id.refresh_gold));
        waitUntil(() -> pie.getData() != null && rows.isShown());

        // Records without holidays: the server answers Response false.
        JsonObject data = serverData();
        // Replacing holidays with an empty array makes the reply Response false. The screen must
        // then show 暂无数据, not the network failure text, and hide the rows again.
        data.add("holidays", new JsonArray());
        StubServer noHolidays = startWith(data);
        try {
            useServer(noHolidays.url());
            pull(golden.findViewById(R.id.refresh_gold));
            waitUntil(() -> pie.getData() == null);
            assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, rows.getVisibility());
        } finally {
            // The extra server is stopped in finally so a failed wait does not leave it running
            // for the following tests.
            noHolidays.stop();
        }
    }

    /** Holidays that no visitor came on yet: each spot is listed with a share of 0. */
    @Test
    public void holidayListShowsZeroSharesWhenNoVisitorCame() throws Exception {
        JsonObject data = serverData();
        // Every gate's in count is set to 0, so the total for each holiday is zero too. The screen
        // text must still list the spot followed by 0.0% on a line of its own.
        for (JsonElement gate : data.getAsJsonArray("gates")) {
            gate.getAsJsonObject().addProperty("in", 0);
        }
        StubServer noVisitors = startWith(data);
        try {
            useServer(noVisitors.url());
            FragmentActivity foot = Robolectric.buildActivity(FootfallActivity.class, new Intent().putExtra("index", 1)).setup().get();
            ((RadioGroup) foot.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
            waitUntil(() -> screenText(foot).contains("北门入口\n0.0%\n"));
        } finally {
            noVisitors.stop();
        }
    }

    /** Replies without a result, without a message or not JSON at all end as failures, not as a crash or an endless dialog. */
    @Test
    public void brokenRepliesEndAsFailures() throws Exception {
        // The three bodies are an empty object, a result with no message, and HTML. open() passes
        // only once the failure toast appears for each of them.
        for (String body : new String[] {"{}", "{\"GetDataResult\":{}}", "<html>服务器错误</html>"}) {
            useServer(answering(body));
            open(GuestActivity.class, 0);
        }
        // The HTML reply is still being served here, and on the gold tab it must end with the 暂无数据
        // toast.
        FragmentActivity foot = (FragmentActivity) open(FootfallActivity.class, 1);
        ((RadioGroup) foot.findViewById(R.id.rg_report_tab)).check(R.id.rb_report_tab1);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A pull to refresh redraws each chart in place without starting a request queue, also where the decimal separator is a comma. */
    @Test
    public void guestChartsRefreshInPlaceInAnyLanguage() throws Exception {
        // Germany's locale writes decimals with a comma. The previous default is saved and
        // restored in finally so that later tests still format numbers as before.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
            // Each row lists a tab button, its refresh view, and then its cards. tab[2], the first
            // card, is the one watched for the redraw.
            int[][] tabs = {{R.id.rb_report_tab0, R.id.refresh_trend, R.id.layout_trend_day, R.id.layout_trend_month,
                    R.id.layout_trend_year, R.id.layout_trend_year_slow},
                    {R.id.rb_report_tab1, R.id.refresh_gold, R.id.layout_gold_yuandan, R.id.layout_gold_guoqing}};
            for (int[] tab : tabs) {
                ((RadioGroup) guest.findViewById(R.id.rg_report_tab)).check(tab[0]);
                waitUntil(() -> drawn(guest, tab[2]));
                // The last child of the first card is compared by identity: it changes only once
                // the refreshed chart has been put in.
                View before = last(guest, tab[2]);
                long threads = volleyThreads();
                pull(guest.findViewById(tab[1]));
                waitUntil(() -> last(guest, tab[2]) != before);
                // Every card of the tab must hold exactly one GraphicalView after the refresh. A
                // count of 2 would mean the new chart was stacked on top of the old one.
                for (int i = 2; i < tab.length; i++) {
                    int charts = 0;
                    for (int c = 0; c < ((ViewGroup) guest.findViewById(tab[i])).getChildCount(); c++) {
                        charts += ((ViewGroup) guest.findViewById(tab[i])).getChildAt(c) instanceof GraphicalView ? 1 : 0;
                    }
                    assertEquals(1, charts);
                }
                assertTrue(volleyThreads() <= threads);
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * getChildAt returns null for an empty card, so this helper gives null there instead of
     * throwing.
     */
    private static View last(Activity a, int card) {
        ViewGroup g = a.findViewById(card);
        return g.getChildAt(g.getChildCount() - 1);
    }

    /**
     * The path is relative to the working directory. A fresh JsonObject is parsed on each call, so
     * one test's edits never reach another test.
     */
    private static JsonObject serverData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A stand-in server on other records. */
    private static StubServer startWith(JsonObject data) throws IOException {
        // The records go to a temp file whose path is set in the stubserver.data property only
        // while start runs. Clearing it afterwards means later servers start with their own data
        // again.
        Path file = Files.createTempFile("server-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.toString());
        StubServer stub = StubServer.start(0);
        System.clearProperty("stubserver.data");
        return stub;
    }

    /** Starts the activity that from asked for, with the intent it gave. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // If nothing was started the intent is null and this line throws; the class name check
        // catches a click that opened the wrong screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens a report screen with StatisticalFragment's index and waits for its failure toast. */
    private static Activity open(Class<? extends Activity> screen, int index) {
        // The reset comes before the build, so a toast left over from an earlier screen cannot end
        // the wait. Callers must make requests fail, or the wait is never met.
        ShadowToast.reset();
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("index", index)).setup().get();
        waitUntil(() -> "网络加载失败".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    /** The card ends with a chart view that ModuleChart's dataset and renderer built. */
    private static boolean drawn(Activity a, int card) {
        // A card that is missing, or hidden through itself or a parent, counts as not drawn.
        ViewGroup g = a.findViewById(card);
        return g != null && g.isShown() && g.getChildAt(g.getChildCount() - 1) instanceof GraphicalView;
    }

    /** Taps btn_set and returns the report list of the popup it shows. */
    private static ViewGroup popup(Activity a) {
        a.findViewById(R.id.btn_set).performClick();
        // The popup is found through the application shadow's latest popup window and must be
        // showing; its content view holds one child per report entry.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return (ViewGroup) window.getContentView();
    }

    /** Pulls the page down past the refresh distance, as a finger does, once an earlier refresh has ended. */
    private static void pull(View refresh) {
        // The three-second idle lets an earlier refresh finish before the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The drag goes down at y 10, moves to 60 and then to 700, and lifts at 700: 690 pixels
        // straight down at x 100. Every event shares one down time and event time.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 60, 700, 700};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }

    /** The address of a stand-in server that has stopped. */
    private static String deadServer() {
        // The server is started only to get a valid address and then stopped, so requests to that
        // address fail.
        StubServer dead = StubServer.start(0);
        dead.stop();
        return dead.url();
    }
}
