/*
 * Opens each detail screen of each tree with the intent extras a list row would send. It checks
 * the shown text, the view and like counts recorded by the Backend server, the share chooser and
 * the back control. Each parameter pairs a tree with a screen: class suffix, backend table, and
 * the ids of the title, views and likes TextViews, which differ between the two screens. Every
 * test seeds the table with row id 4 holding 5 views and 3 likes.
 */
package com.lannera.gymfitness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

// The article screen (SingleGymActivity, table blog) and the fitness tip screen
// (SingleFitnessTips, table news) of each tree: read, like, share and back.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DetailScreenTest {
    @Parameters(name = "{0}.{1}")
    public static List<Object[]> screens() {
        // The constructor reads these by position: index 0 is the class suffix, 1 is the table,
        // and 2 to 4 are the view ids.
        Object[] article = {"Gym.SingleGymActivity", "blog", R.id.health_title, R.id.health_views, R.id.health_likes};
        Object[] tip = {"Fitness.SingleFitnessTips", "news", R.id.mantra_title, R.id.message_views, R.id.message_likes};
        return Arrays.asList(new Object[][]{
                {"gymfitness", article}, {"utk", article}, {"gymfitness", tip}, {"utk", tip}});
    }

    private final String tree;
    private final String screen;
    private final String table;
    private final int titleId, viewsId, likesId;
    private Backend backend;
    /**
     * Two hours before the test runs, so the relative time renders as "2 hours ago".
     */
    private final long time = System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS;

    public DetailScreenTest(String tree, Object[] screen) {
        this.tree = tree;
        this.screen = (String) screen[0];
        this.table = (String) screen[1];
        this.titleId = (int) screen[2];
        this.viewsId = (int) screen[3];
        this.likesId = (int) screen[4];
    }

    @Before
    public void startBackend() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The extras in open() send the same id 4, 5 views and 3 likes, so the server's counts
        // start where the screen's do.
        backend = new Backend("{\"" + table + "\":[{\"id\":\"4\",\"news_views\":5,\"news_likes\":3}]}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity open() throws Exception {
        Class<? extends Activity> type = Class.forName("com.lannera." + tree + "." + screen).asSubclass(Activity.class);
        // Every extra is a string, including the counts and the timestamp in milliseconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("id", "4").putExtra("name", "Plank").putExtra("image", "http://fitapi.example/img/plank.jpg")
                .putExtra("views", "5").putExtra("likes", "3").putExtra("timestamp", String.valueOf(time))
                .putExtra("meaning", "Hold it straight.").putExtra("lang", "en");
        Activity detail = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    private String text(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readShowsTheArticleAndRecordsAView() throws Exception {
        Activity detail = open();
        assertEquals("Plank", text(detail, titleId));
        assertEquals("Hold it straight.", text(detail, R.id.mantra_meaning));
        assertEquals("5 views", text(detail, viewsId));
        assertEquals("3 likes", text(detail, likesId));
        assertEquals("2 hours ago", text(detail, R.id.time_stamp));
        // A value of 6 means the screen posted its count of 5 during setup, and Backend's countOne
        // stored that count plus one.
        assertEquals(6, backend.row(table, "4").getInt("news_views"));
    }

    @Test
    public void likeShowsOneMoreAndRecordsIt() throws Exception {
        Activity detail = open();
        detail.findViewById(likesId).performClick();
        // The click shows 3 + 1 = 4, with a capital L unlike "3 likes" before the click, and the
        // server stores 4 from the posted 3.
        assertEquals("4 Likes", text(detail, likesId));
        assertEquals(4, backend.row(table, "4").getInt("news_likes"));
    }

    @Test
    public void shareOffersTitleAndText() throws Exception {
        Activity detail = open();
        detail.findViewById(R.id.share_life_mantra).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share thought through", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Plank", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text starts with the title and the meaning, each followed by a newline, and
        // ends with the tree's package as the id query parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Plank\nHold it straight.\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.lannera." + tree));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        Activity detail = open();
        detail.findViewById(R.id.back_exit).performClick();
        assertTrue(detail.isFinishing());
    }
}
