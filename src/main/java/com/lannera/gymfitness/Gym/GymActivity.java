/*
 * Fetches a list of blog entries from the server and shows them in a RecyclerView above a banner
 * ad. onCreate hides the ad until it loads and shows a toast when no connection is detected, but
 * starts AsyncFetch either way. AsyncFetch shows a loading dialog, posts an empty request in the
 * background, and then on the UI thread parses the reply's "result" array into DataHealth objects
 * appended to the data list. Finally it attaches an AdapterHealth over that list, and the adapter
 * opens an entry when a row is tapped.
 */
package com.lannera.gymfitness.Gym;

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
import com.lannera.gymfitness.R;
import com.lannera.gymfitness.RequestHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymActivity extends AppCompatActivity {
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    int puk = 31;
    int cod = 28;
    RecyclerView recyclerView;
    AdapterHealth mAdapter;
    /**
     * This same list object is handed to the adapter, so entries added here are the rows it shows.
     */
    List<DataHealth> data = new ArrayList<>();
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Spinner spinner_news;
    private String JSON_STRING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.health_activityhin);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        cd = new ConnectionDetector(GymActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", "" + isInternetPresent);
        // The toast is only a warning; the fetch below still runs and surfaces any failure through
        // the JSON error path.
        if (!isInternetPresent) {
            Toast.makeText(GymActivity.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        }
        new GymActivity.AsyncFetch().execute();

    }

    /**
     * This is public with a single View parameter, the form Android requires for a method named in
     * a layout's onClick attribute.
     */
    public void exit_lifemantra(View v) {
        finish();
    }

    private class AsyncFetch extends AsyncTask<Void, Void, String> {

        ProgressDialog pdLoading = new ProgressDialog(GymActivity.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> params1 = new HashMap<>();
            // No parameters are needed; the endpoint returns the whole list.
            return new RequestHandler().sendPostRequest("http://fitapi.example/GymGuide/mainapi/YogaBlog.php", params1);

        }

        @Override
        protected void onPostExecute(String result) {
            JSON_STRING = result;

            //this method will be running on UI thread

            pdLoading.dismiss();
            // Parsing and adapter setup share one try block, so any JSONException skips creating
            // the adapter and only a long toast with the exception text is shown.
            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                Log.e("Ye result", JSON_STRING);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject blog = jsonArray.getJSONObject(j);
                    DataHealth current = new DataHealth();
                    // getString throws when any key is missing from an entry. That aborts the
                    // loop, leaves earlier entries in data, and never attaches the list.
                    current.id = blog.getString("id");
                    current.image = blog.getString("news_image");
                    current.name = blog.getString("news_title");
                    current.views = blog.getString("news_views");
                    current.likes = blog.getString("news_likes");
                    current.time = blog.getString("news_timestamp");
                    current.meaning = blog.getString("news_content");
                    data.add(current);


                }


                // The adapter is attached only after every entry parses; before that the list has
                // no adapter.
                recyclerView = (RecyclerView) findViewById(R.id.mantraList);
                mAdapter = new AdapterHealth(GymActivity.this, data);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(GymActivity.this);
                // With reverse layout and stack-from-end combined, the last entry in the JSON
                // array is drawn first, at the top of the list.
                mLayoutManager.setReverseLayout(true);
                mLayoutManager.setStackFromEnd(true);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(mLayoutManager);


            } catch (JSONException e) {
                Toast.makeText(GymActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }

        }

    }

}
