/*
 * Seeds a Backend from stubs/backend/sample.json and builds the chosen GymActivity. It then polls
 * every 50 ms, idling the main looper, until the list has an adapter, a toast appears or 20
 * seconds pass. Finally it writes one "title | views" line per laid-out row and the latest toast's
 * text, if there is one.
 */
package com.lannera.gymfitness;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

// The start command (see README): opens a tree's GymActivity under Robolectric, with the
// backend stand-in on stubs/backend/sample.json, and prints what the list shows.
// -Dtree=utk picks the utk tree; gymfitness is the default.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(new String(Files.readAllBytes(Paths.get("stubs/backend/sample.json")), "UTF-8"));
        String activity = "com.lannera." + System.getProperty("tree", "gymfitness") + ".Gym.GymActivity";
        Activity screen = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.mantraList);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null && ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + activity + " ==");
        // Only rows laid out as children are printed, so a long list may print fewer lines than
        // sample.json holds, and an adapter that stays null prints none.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.lifeTitle);
            TextView views = list.getChildAt(i).findViewById(R.id.lifeMantra);
            System.out.println(title.getText() + " | " + views.getText());
        }
        // A toast is how a JSON or network error shows up, as ArticleListTest checks.
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        backend.stop();
    }
}
