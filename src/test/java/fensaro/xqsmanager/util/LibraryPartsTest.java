/*
 * Unit tests for small app parts used by the reports. They check that LogWriter appends
 * timestamped lines across separate opens, that GsonRequest parses a JSON object directly and
 * wraps a top-level array into a results field, that CustomLayout.CreateView replaces its rows
 * with one per rank in order, and that Constants.getApkUrl percent-encodes the app name.
 */
package fensaro.xqsmanager.util;

import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.bean.GetTicketNum.GetTicketNumForChannel;
import fensaro.xqsmanager.bean.GetTicketNum.GetTicketNumForChannel.RankBean;
import fensaro.xqsmanager.model.GsonRequest;
import fensaro.xqsmanager.view.CustomLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The array form of the server's answer, as GsonRequest wraps it. */
    static class Ranks {
        /**
         * The field must be named results, because that is where GsonRequest puts a top-level
         * array, as the array case in the parsing test reads it.
         */
        List<RankBean> results;
    }

    private static <T> T parse(String json, Class<T> cls) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // parseNetworkResponse is protected, so an anonymous subclass exposes it through parse().
        // The null listeners are never used because nothing is delivered. The body is UTF-8 and
        // the Content-Type says so, which keeps the Chinese names intact.
        Response<T> r = new GsonRequest<T>(Request.Method.GET, "http://localhost/x", cls, null, null) {
            Response<T> parse() {
                return parseNetworkResponse(new NetworkResponse(body,
                        Collections.singletonMap("Content-Type", "application/json;charset=utf-8")));
            }
        }.parse();
        // A failed parse has no result, so it is caught here as a failed assertion instead of a
        // null returned to the test.
        assertTrue(r.isSuccess());
        return r.result;
    }

    @Test
    public void logLinesAreAppended() throws Exception {
        File file = new File(tmp.getRoot(), "XQSLog.txt");
        for (String msg : new String[]{"第一条", "second"}) {
            // Each pass opens the file anew. Two lines at the end prove the second open appended
            // instead of truncating, and the first must be a yyyy-MM-dd HH:mm:ss timestamp, one
            // space, and the message.
            LogWriter w = LogWriter.open(file.getPath());
            w.print(msg);
            w.close();
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 第一条"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" second"));
    }

    @Test
    public void gsonRequestParsesObjectsAndWrapsArrays() {
        String rank = "{\"Name\":\"窗口\",\"TicketNum\":12,\"Sum\":\"960.00\"}";
        assertEquals("窗口", parse("{\"Rank\":[" + rank + "]}", GetTicketNumForChannel.class).getRank().get(0).getName());
        assertEquals(12, parse("[" + rank + "]", Ranks.class).results.get(0).getTicketNum());
    }

    @Test
    public void createViewBuildsOneRowPerRankInOrder() {
        CustomLayout layout = new CustomLayout(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // The first call leaves one row. The count of 2 after the second call proves the old row
        // was removed rather than kept in front of the new ones.
        layout.CreateView(layout.getContext(), gson.fromJson("{\"Rank\":[{\"Name\":\"旧\"}]}", GetTicketNumForChannel.class).getRank());
        List<RankBean> ranks = gson.fromJson("{\"Rank\":[{\"Name\":\"网络\",\"TicketNum\":30,\"Sum\":\"2400.00\"},"
                + "{\"Name\":\"窗口\",\"TicketNum\":12,\"Sum\":\"960.00\"}]}", GetTicketNumForChannel.class).getRank();
        layout.CreateView(layout.getContext(), ranks);
        assertEquals(2, layout.getChildCount());
        String[][] rows = {{"网络", "30", "2400.00"}, {"窗口", "12", "960.00"}};
        // The columns are the name, the ticket count and the sum, checked row by row in the order
        // the ranks were given.
        int[] ids = {R.id.tv_flow02_name01, R.id.tv_flow02_TicketNum01, R.id.tv_flow02_num01};
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < ids.length; j++) {
                assertEquals(rows[i][j], ((TextView) layout.getChildAt(i).findViewById(ids[j])).getText().toString());
            }
        }
    }

    @Test
    public void apkUrlEncodesTheAppName() {
        // A space in the name must become %20, not the plus sign used in form encoding, and the
        // version is appended as a plain number.
        assertEquals(Constants.GetNewAPKUrl + "?appName=%E6%99%AF%E5%8C%BA%20app%E2%80%9C&appVersion=3",
                Constants.getApkUrl("景区 app“", 3));
    }
}
