/*
 * Runs every test once per tree, "gymfitness" and "utk", building that tree's GymActivity by class
 * name under Robolectric against a fresh Backend seeded with one article. AsyncTask work runs
 * inline and the main looper is idled after setup, so the list has loaded or failed before any
 * assertion. The tests cover the row, the loading dialog, the article intent's extras, exit, the
 * offline and JSON-error toasts, and the failed image and ad.
 */
package com.lannera.gymfitness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

// The article list (GymActivity) of each tree, against the backend stand-in.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ArticleListTest {

    @Parameters(name = "{0}")
    public static List<Object[]> trees() {
        return Arrays.asList(new Object[][]{{"gymfitness"}, {"utk"}});
    }

    private final String tree;
    private Backend backend;
    // Glide keeps its loads across tests: each test has an image of its own
    private final String image = "http://fitapi.example/img/" + System.nanoTime() + ".jpg";

    public ArticleListTest(String tree) {
        this.tree = tree;
    }

    @Before
    public void startBackend() throws Exception {
        // Each AsyncTask's background work runs on the thread that starts it, so no pool thread is
        // still working when assertions begin.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One article with every field a row click passes on. Views 12 and likes 3 come back as
        // the extras "12" and "3", and the per-test image URL keeps an earlier cached Glide load
        // from answering for this one.
        backend = new Backend("{\"blog\":[{\"id\":\"7\",\"news_image\":\"" + image + "\",\"news_title\":\"Deadlift basics\","
                + "\"news_views\":12,\"news_likes\":3,\"news_timestamp\":1700000000000,\"news_content\":\"Hinge at the hips.\"}]}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity openList() throws Exception {
        // With tree "utk" this loads com.lannera.utk.Gym.GymActivity. setup() runs create, start
        // and resume, and idling then runs whatever they posted to the main looper.
        Activity list = Robolectric.buildActivity(Class.forName("com.lannera." + tree + ".Gym.GymActivity").asSubclass(Activity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        return list;
    }

    private View firstRow(Activity list) {
        // getChildAt(0) is null when the list has laid out no row, so callers then fail with a
        // NullPointerException.
        return ((RecyclerView) list.findViewById(R.id.mantraList)).getChildAt(0);
    }

    @Test
    public void listShowsEachArticleWithItsViews() throws Exception {
        Activity list = openList();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The loading dialog must have been created with this message, including its tab, and must
        // be dismissed once the list has loaded.
        assertEquals("\tLoading...", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.mantraList)).getAdapter().getItemCount());
        assertEquals("Deadlift basics", ((TextView) firstRow(list).findViewById(R.id.lifeTitle)).getText().toString());
        assertEquals("12 views", ((TextView) firstRow(list).findViewById(R.id.lifeMantra)).getText().toString());
    }

    @Test
    public void tappingRowOpensTheArticle() throws Exception {
        Activity list = openList();
        firstRow(list).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("com.lannera." + tree + ".Gym.SingleGymActivity", opened.getComponent().getClassName());
        // Every extra is a string; for example, news_timestamp 1700000000000 arrives as
        // "1700000000000".
        assertEquals("7", opened.getStringExtra("id"));
        assertEquals("Deadlift basics", opened.getStringExtra("name"));
        assertEquals(image, opened.getStringExtra("image"));
        assertEquals("12", opened.getStringExtra("views"));
        assertEquals("3", opened.getStringExtra("likes"));
        assertEquals("1700000000000", opened.getStringExtra("timestamp"));
        assertEquals("Hinge at the hips.", opened.getStringExtra("meaning"));
    }

    @Test
    public void exitControlClosesTheList() throws Exception {
        Activity list = openList();
        ArrayList<View> exit = new ArrayList<>();
        // The control is found by its text, not by an id, and exit.get(0) throws if no view shows
        // "Exit".
        list.getWindow().getDecorView().findViewsWithText(exit, "Exit", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void noNetworkAsksToConnect() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectionDetector.isConnectingToInternet reads as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openList();
        assertTrue(ShadowToast.showedToast("Please Connect to Internet"));
    }

    @Test
    public void badOrMissingAnswerShowsTheJsonError() throws Exception {
        backend.stop();
        // This row has no news_image, so parsing fails on that key, and the exception's text is
        // expected as the toast.
        backend = new Backend("{\"blog\":[{\"id\":\"8\",\"news_title\":\"No image\"}]}");
        openList();
        assertEquals("org.json.JSONException: No value for news_image", ShadowToast.getTextOfLatestToast());

        // The proxy properties still point at the stopped server, so the request fails. The
        // expected toast is org.json's error for empty input, which matches the "" that
        // RequestHandler.sendPostRequest returns on failure.
        backend.stop();
        openList();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException: End of input"));
    }

    @Test
    public void failedImageShowsLogoAndHidesSpinnerWhileNoAdShows() throws Exception {
        Activity list = openList();
        View spinner = firstRow(list).findViewById(R.id.progressbar_life);
        // Glide loads off the main thread and its callbacks arrive through main-looper posts, so
        // this idles every 20 ms for up to 10 s until the spinner stops being VISIBLE.
        for (long end = System.currentTimeMillis() + 10000; spinner.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, spinner.getVisibility());
        ImageView rowImage = firstRow(list).findViewById(R.id.lifeImages);
        assertEquals(list.getDrawable(R.drawable.logo).getConstantState(), rowImage.getDrawable().getConstantState());
        // AdView reports every load as failed with no fill, and after that the banner is expected
        // to be hidden.
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
    }
}
