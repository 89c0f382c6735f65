/*
 * Tests the camera list against the stub server's three cameras. It checks the row names and the
 * placeholder image, and that a tap starts AlraRiaActivity with the camera's name and a stream URL
 * naming its number. It also checks that a thumbnail is cached under that name and shown in place
 * of the placeholder the next time the list opens. Further tests check that a tap hits the right
 * row when rows are drawn from the last one up, and that an unreachable server gives a toast.
 */
package fensaro.xqsmanager.play;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import org.alraria.sample.activity.AlraRiaActivity;
import org.alraria.sample.util.screenshotCache;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fensaro.xqsmanager.AppTestBase;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give the bitmaps real pixels, so the cached thumbnail is a drawn image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoLIstActivityTest extends AppTestBase {

    private VideoLIstActivity openList() {
        VideoLIstActivity act = Robolectric.buildActivity(VideoLIstActivity.class, new Intent()).setup().get();
        ListView list = act.findViewById(R.id.VideoList);
        // Three rows, one per camera the server lists.
        waitUntil(() -> list.getChildCount() == 3);
        return act;
    }

    private static ImageView rowImage(VideoLIstActivity act, int row) {
        ListView list = act.findViewById(R.id.VideoList);
        return list.getChildAt(row).findViewById(R.id.iv_video_img);
    }

    private static int placeholder(VideoLIstActivity act, int row) {
        // getCreatedFromResId tells which drawable resource an image came from; a bitmap drawable
        // made at run time does not report the placeholder's id.
        return shadowOf(rowImage(act, row).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cameraListTapOpensPlayerAndStoresThumbnail() {
        // Storage mounted when the cache is made, as on a phone at app start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache is made after the state is set, since it depends on the state when it is
        // created.
        screenshotCache.instance = new screenshotCache();
        VideoLIstActivity act = openList();
        String text = screenText(act);
        assertTrue(text, text.contains("北门广场\n索道下站\n山顶观景台"));
        assertEquals(R.drawable.statistical_top_bg, placeholder(act, 1));

        ListView list = act.findViewById(R.id.VideoList);
        list.getChildAt(1).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(AlraRiaActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("索道下站", play.getCharSequenceExtra("tag").toString());
        // The row's number from its "name,number" entry comes first; for 索道下站 that is 2.
        assertTrue(play.getStringExtra("url"), play.getStringExtra("url").contains(":2:1:SUB"));
        // The thumbnail is stored under the row's name.
        waitUntil(() -> screenshotCache.getInstance().Get("索道下站") != null);

        // The player shows the name and plays the given stream (a loopback address here, not the camera's).
        play.putExtra("url", server.url() + "/live");
        AlraRiaActivity player = Robolectric.buildActivity(AlraRiaActivity.class, play).setup().get();
        assertTrue(screenText(player).contains("索道下站"));
        assertEquals(server.url() + "/live", shadowOf((VideoView) player.findViewById(R.id.vv_alraria)).getVideoPath());

        VideoLIstActivity again = openList();
        // Row 0 was never opened, so it keeps the placeholder; row 1 now shows the cached bitmap.
        assertEquals(R.drawable.statistical_top_bg, placeholder(again, 0));
        assertTrue(rowImage(again, 1).getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.statistical_top_bg, placeholder(again, 1));
    }

    @Test
    public void tapOpensThatRowsCameraWhenTheRowsAreDrawnFromTheLastUp() {
        VideoLIstActivity act = openList();
        ListView list = act.findViewById(R.id.VideoList);
        // The same cameras again with the list kept at its last row, so the rows are drawn from there up.
        list.setAdapter(new VideoLIstAdapter(act, new String[] {"北门广场,1", "索道下站,2", "山顶观景台,3"}));
        // Selecting the last row draws the rows from it upward; child 0 must still be the first
        // camera, not the one at the selected position.
        list.setSelection(2);
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals("北门广场", play.getCharSequenceExtra("tag").toString());
        assertTrue(play.getStringExtra("url"), play.getStringExtra("url").contains(":1:1:SUB"));
    }

    @Test
    public void serverErrorShowsToast() {
        // Set directly on Constants; pointSettingsAtServer resets it before the next test.
        Constants.baseVideoUrl = "http://localhost:1";
        Robolectric.buildActivity(VideoLIstActivity.class, new Intent()).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
