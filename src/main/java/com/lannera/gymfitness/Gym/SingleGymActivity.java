/*
 * Shows one entry opened from AdapterHealth: the title, body text, image, view and like counts and
 * a relative timestamp, all read from Intent extras into fields in onCreate. It wires the like,
 * share and back buttons and then posts the view count through updateViews on a background task.
 * Tapping the like count posts the like count through updateLikes and shows one more like. The
 * "lang" extra sent by the adapter is not read here.
 */
package com.lannera.gymfitness.Gym;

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
import com.lannera.gymfitness.R;
import com.lannera.gymfitness.RequestHandler;

import java.util.HashMap;

public class SingleGymActivity extends AppCompatActivity {
    String id;
    String nam;
    String user_likes;
    String mean;
    ImageView myview;
    ImageButton exit;

    private TextView title, meaning, mantra;
    String views, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_single_activity);

        exit = (ImageButton) this.findViewById(R.id.back_exit);


        Intent intent = getIntent();
        // Every extra may be null if absent. The views and likes extras must be integer strings,
        // since both are later passed to Integer.parseInt.
        id = intent.getStringExtra("id");
        nam = intent.getStringExtra("name");
        final String image = intent.getStringExtra("image");
        views = intent.getStringExtra("views");
        user_likes = intent.getStringExtra("likes");
        mean = intent.getStringExtra("meaning");
        time = intent.getStringExtra("timestamp");

        TextView titleName = (TextView) findViewById(R.id.health_title);
        ImageView godImage = (ImageView) findViewById(R.id.godImage);
        TextView meaningName = (TextView) findViewById(R.id.mantra_meaning);
        final TextView viewName = (TextView) findViewById(R.id.health_views);
        final TextView likesName = (TextView) findViewById(R.id.health_likes);
        TextView timeName = (TextView) findViewById(R.id.time_stamp);


        viewName.setText(views + " views");
        likesName.setText(user_likes + " likes");
        titleName.setText(nam);
        meaningName.setText(mean);
        Glide.with(this)
                .load(image)
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(godImage);


        // user_likes stays as received, so every tap displays the same value plus one; for
        // example, "7" becomes "8 Likes" each time, and 7 is sent again.
        likesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLikes();
                int newLikes = Integer.parseInt(user_likes) + 1;
                likesName.setText(newLikes + " Likes");
            }
        });

        // The timestamp is epoch milliseconds and is shown as a span such as "2 hours ago"; a null
        // value leaves the view unchanged.
        if (time != null)
            timeName.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(time), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));


        shareMantra();


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs at the end of every onCreate, so each creation of the activity posts the view
        // count once.
        updateViews();




    }


    public void shareMantra() {
        ImageButton shareMantra = (ImageButton) this.findViewById(R.id.share_life_mantra);
        shareMantra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + nam + "");
                // The body is the title, the text, a blank line and a fixed store link; null
                // fields print as "null".
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, nam + "\n" + mean + "\n\n Best Yoga and Health Tips App :- https://play.google.com/store/apps/details?id=com.lannera.gymfitness");
                startActivity(Intent.createChooser(txtIntent, "Share thought through"));

            }
        });
    }

    private void updateViews() {
        // Parsing happens before the task exists, so a bad views extra throws on the UI thread
        // during onCreate.
        final int viewCount = Integer.parseInt(views);
        class UpdateViewsTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("news_views", String.valueOf(viewCount));

                // The id and the unmodified view count from the Intent are sent as "id" and
                // "news_views". The returned string is discarded.
                return new RequestHandler().sendPostRequest("http://fitapi.example/GymGuide/mainapi/updateBlogViews.php",params);
            }
        }

        new UpdateViewsTask().execute();
    }

    private void updateLikes() {
        // likeCount is fixed when the tap happens, and the local task class captures it along with
        // the id field.
        final int likeCount = Integer.parseInt(user_likes);
        class UpdateLikesTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("news_likes", String.valueOf(likeCount));

                // The request posts "id" and "news_likes" with the received count, not the
                // displayed plus-one value, and ignores the reply.
                return new RequestHandler().sendPostRequest("http://fitapi.example/GymGuide/mainapi/BlogLikes.php",params);
            }
        }

        new UpdateLikesTask().execute();
    }



}
