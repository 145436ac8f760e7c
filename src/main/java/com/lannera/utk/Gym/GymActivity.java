/*
 * Lists health entries fetched from the server and shows interstitial and banner ads. onCreate
 * starts both ads, checks connectivity and then runs AsyncFetch. AsyncFetch posts an empty
 * request, parses the JSON reply into DataHealth objects, and only then creates an AdapterHealth
 * and attaches it to the RecyclerView. Tapping a row opens SingleGymActivity through the adapter.
 * A parse failure shows the exception text as a toast and leaves the list without an adapter.
 */
package com.lannera.utk.Gym;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannera.gymfitness.ConnectionDetector;
import com.lannera.utk.R;
import com.lannera.gymfitness.RequestHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymActivity extends AppCompatActivity {

    int puk = 31;
    int cod = 28;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Spinner spinner_news;
    private String JSON_STRING;
    RecyclerView recyclerView;
    AdapterHealth mAdapter;
    List<DataHealth> data = new ArrayList<>();
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.health_activityhin);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The interstitial is shown as soon as it loads, through the listener below, over whatever
        // this screen shows at that moment.
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitial.loadAd(adRequest); //LOAD AD

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Call displayInterstitial() function
                displayInterstitial();

            }
        });
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until an ad arrives, so a failed request takes no space in the
        // layout.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.

            }
        });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        cd = new ConnectionDetector(GymActivity.this);
        // The connectivity result only decides whether the toast appears; the fetch below starts
        // either way.
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", "" + isInternetPresent);

        if (!isInternetPresent) {

            Toast.makeText(GymActivity.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();

        }
        // The fetch starts in every onCreate, so each new instance of this activity sends its own
        // request.
        new AsyncFetch().execute();
    }


    /**
     * Closes the screen and returns to the previous one on the back stack; the View argument is
     * ignored.
     */
    public void exit_lifemantra(View v) {
        finish();
    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Downloads and shows the list. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread. The dialog is built when the task object is created in
     * onCreate, on the UI thread.
     */
    private class AsyncFetch extends AsyncTask<Void, Void, String> {

        ProgressDialog pdLoading = new ProgressDialog(GymActivity.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tLoading...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, which
            // blocks input while the request runs.
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> params1 = new HashMap<>();
            // An empty parameter map still sends a POST; the reply body becomes the result passed
            // to onPostExecute.
            return new RequestHandler().sendPostRequest("http://backend.example/GymGuide/mainapi/YogaBlog.php", params1);
        }

        @Override
        protected void onPostExecute(String result) {
            JSON_STRING = result;

//this method will be running on UI thread
            pdLoading.dismiss();

            JSONObject jsonObject = null;
            JSONArray result1 = null;

            // Expects an object whose "result" key holds an array of items. getString throws
            // JSONException for any missing key, which jumps to the catch and skips attaching the
            // adapter. Rows parsed before the failure stay in data, but nothing is shown.
            try {
                jsonObject = new JSONObject(JSON_STRING);
                result1 = jsonObject.getJSONArray("result");
                Log.e("Ye result", JSON_STRING);

                for (int i = 0; i < result1.length(); i++) {
                    JSONObject jo = result1.getJSONObject(i);

                    // Each JSON key maps to one DataHealth field; lang is not set here, so it
                    // stays null.
                    DataHealth current = new DataHealth();
                    current.id = jo.getString("id");
                    current.image = jo.getString("news_image");
                    current.name = jo.getString("news_title");
                    current.views = jo.getString("news_views");
                    current.likes = jo.getString("news_likes");
                    current.time = jo.getString("news_timestamp");
                    current.meaning = jo.getString("news_content");
                    // Add current object to data ArrayList
                    data.add(current);
                }

                // The adapter is built only after every row is parsed, so it sees the full list at
                // once and needs no change notification.
                recyclerView = (RecyclerView) findViewById(R.id.mantraList);
                mAdapter = new AdapterHealth(GymActivity.this, data);
                LinearLayoutManager mLayout = new LinearLayoutManager(GymActivity.this);
                // Reverse layout with stack-from-end draws the last array element at the top; a
                // reply of A, B, C displays as C, B, A, anchored to the top of the list.
                mLayout.setReverseLayout(true);
                mLayout.setStackFromEnd(true);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(mLayout);

            } catch (JSONException e) {
                // The toast shows the exception's own text, which names the failing key or
                // position in the reply.
                Toast.makeText(GymActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }

        }
    }
}
