/*
 * Shows one tip that the launching Intent supplies as string extras: title, body, image, view and
 * like counts, and an optional creation time. onCreate first starts a full-screen interstitial and
 * a banner ad. It then fills the views from the extras, wires the like, share and back buttons,
 * and finally reports a view to the server. View and like reports are background POSTs through
 * RequestHandler, and their replies are ignored. The views and likes extras must hold integer
 * text, because both are parsed with Integer.parseInt.
 */
package com.lannera.utk.Fitness;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannera.utk.R;
import com.lannera.gymfitness.RequestHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class SingleFitnessTips extends AppCompatActivity {

    ImageButton exit;
    ImageView myview;
    String nam, id, user_likes, views, mean, time;
    private TextView title, meaning, mantra;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_single_activity);
        exit = (ImageButton) findViewById(R.id.back_exit);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The interstitial is shown the moment it finishes loading, through the listener below, so
        // it appears over this screen without any user action.
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitial.loadAd(adRequest); //LOAD AD

        // The listener is attached after loadAd and still catches this request's result. Loading
        // completes asynchronously, and its callback cannot run on the UI thread before onCreate
        // returns.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Call displayInterstitial() function
                displayInterstitial();

            }
        });
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until an ad arrives, so a failed request leaves no empty space
        // in the layout.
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

        // A missing key yields null, and the labels below would then read, for example, "null
        // views".
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        nam = intent.getStringExtra("name");
        String image = intent.getStringExtra("image");
        views = intent.getStringExtra("views");
        user_likes = intent.getStringExtra("likes");
        mean = intent.getStringExtra("meaning");
        time = intent.getStringExtra("timestamp");


        final TextView title = (TextView) findViewById(R.id.mantra_title);
        final ImageView myview = (ImageView) findViewById(R.id.godImage);
        final TextView meaning = (TextView) findViewById(R.id.mantra_meaning);
        final TextView views_message = (TextView) findViewById(R.id.message_views);
        final TextView likes = (TextView) findViewById(R.id.message_likes);

        TextView time_created = (TextView) findViewById(R.id.time_stamp);

        views_message.setText(views + " views");
        likes.setText(user_likes + " likes");
        title.setText(nam);
        meaning.setText(mean);


        // Glide loads the image URL asynchronously and shows the logo while loading and again if
        // the load fails.
        Glide.with(this).load(image)
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(myview);
        // A tap posts the like count as it was received and shows that count plus one; with the
        // extra "12", the label becomes "13 Likes". A non-numeric likes extra throws
        // NumberFormatException here.
        likes.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        updateLikes();
                       int x= Integer.parseInt(user_likes)+1;
                        likes.setText(x+" Likes");
                    }
                }
        );
        // The text is read as epoch milliseconds and shown relative to now, with seconds as the
        // smallest unit; a value 3,600,000 below the current time renders as one hour ago. Only
        // null is skipped, and non-numeric text throws from Long.parseLong.
        if (time != null) {
            Long timestamp = Long.parseLong(time);

            CharSequence niceDateStr =
                    DateUtils.getRelativeTimeSpanString(timestamp,
                            System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS);
            time_created.setText(niceDateStr);
        }
        // This only registers a listener; nothing is shared until the button is tapped.
        shareMantra();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after all views are bound, so a parse failure in updateViews happens once the
        // screen is already filled.
        updateViews();
    }


    /**
     * Registers the share button's handler, which sends the title as subject and the title plus
     * body as plain text through the system chooser, so the user picks the target app. nam and
     * mean are read at tap time from the fields set in onCreate.
     */
    public void shareMantra() {
        ImageButton share = (ImageButton) findViewById(R.id.share_life_mantra);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Concatenating with the empty string turns a null title into the text "null"
                // rather than a null extra.
                String names = "" + nam;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, names);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, nam + "\n" + mean + "\n\n Best Yoga and Health Tips App :- https://play.google.com/store/apps/details?id=com.lannera.utk");
                startActivity(Intent.createChooser(sharingIntent, "Share thought through"));
            }
        });
    }

    /**
     * views is parsed on the calling thread before the task starts, so non-numeric text throws
     * NumberFormatException from onCreate rather than from the worker thread. The local class
     * captures viewCount and the id field, and the POST runs on AsyncTask's background thread, off
     * the UI thread.
     */
    private void updateViews() {
        final int viewCount = Integer.parseInt(views);
        class UpdateViewsTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("id", id);
                params1.put("news_views", String.valueOf(viewCount));
                // The reply is returned as the task result, but no onPostExecute reads it.
                return new RequestHandler().sendPostRequest("http://backend.example/GymGuide/mainapi/updateViews.php", params1);
            }
        }
        new UpdateViewsTask().execute();
    }


    /**
     * Follows the same pattern as updateViews with the likes endpoint and the news_likes key. The
     * count sent is the value from the extras, not the incremented one shown on screen.
     */
    private void updateLikes() {
        final int likeCount = Integer.parseInt(user_likes);
        class UpdateLikesTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("id", id);
                params1.put("news_likes", String.valueOf(likeCount));
                return new RequestHandler().sendPostRequest("http://backend.example/GymGuide/mainapi/updateNewsLikes.php", params1);
            }
        }
        new UpdateLikesTask().execute();
    }

    /**
     * isLoaded guards show(), so nothing happens when no ad has arrived.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
