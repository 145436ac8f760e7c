/*
 * Loads a remote image into an ImageView with Glide and keeps a spinner visible until either
 * listener callback ends the load.
 */
package com.lannera.gymfitness;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class Methods {

    // Loads url into imageView, the spinner shown until the load ends either way; the logo on error.
    public static void GlideImageSimple(ImageView imageView, String url, Context context, final ProgressBar progressBar) {
        // The spinner is shown before the request starts, and each callback below sets it to GONE,
        // so it covers the whole load whether it succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(url)
                .error(R.drawable.logo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on as usual, so after a failure it still
                        // puts the logo error drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // False here lets Glide put the loaded drawable into imageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
