/*
 * Binds a list of DataHealth records to RecyclerView rows, each showing a title, a view count and
 * an image. The list is kept by reference, not copied, so the caller's later changes reach the
 * rows only when the adapter is notified. Tapping a row starts SingleGymActivity with every field
 * of that record packed as string extras, under the keys that activity reads.
 */
package com.lannera.utk.Gym;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannera.gymfitness.Methods;
import com.lannera.utk.R;

import java.util.Collections;
import java.util.List;

public class AdapterHealth extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<DataHealth> data = Collections.emptyList();
    DataHealth current;
    int currentPos = 0;
    private Context context;

    /**
     * The inflater is built once from the context, so every onCreateViewHolder call reuses it. The
     * context is kept for starting activities and for image loading.
     */
    AdapterHealth(Context context, List<DataHealth> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    // create a new view holder when required
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.health_row, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // A final local, so each row's click listener captures its own record; the field of the
        // same name is not touched.
        final DataHealth current = data.get(position);
        myHolder.textMantraName.setText(current.name);
        myHolder.textMantra.setText(current.views + " views");

        // Methods.GlideImageSimple receives the row's progress bar along with the image view, URL
        // and context.
        Methods.GlideImageSimple(myHolder.imageMantra, current.image, context, myHolder.progressBars);

        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a recycled row opens the record it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Intent intent = new Intent(context, SingleGymActivity.class);
                                                   intent.putExtra("id", current.id);
                                                   intent.putExtra("name", current.name);
                                                   intent.putExtra("image", current.image);
                                                   intent.putExtra("views", current.views);
                                                   intent.putExtra("likes", current.likes);
                                                   intent.putExtra("timestamp", current.time);
                                                   intent.putExtra("meaning", current.meaning);
                                                   intent.putExtra("lang", current.lang);
                                                   context.startActivity(intent);
                                               }
                                           }
        );

    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return data.size();
    }

    /**
     * Caches the four child views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        TextView textMantraName, textMantra;
        ImageView imageMantra;
        ProgressBar progressBars;

        // create constructor to get widget reference
        MyHolder(View itemView) {
            super(itemView);

            textMantraName = (TextView) itemView.findViewById(R.id.lifeTitle);
            imageMantra = (ImageView) itemView.findViewById(R.id.lifeImages);
            textMantra = (TextView) itemView.findViewById(R.id.lifeMantra);
            progressBars = (ProgressBar) itemView.findViewById(R.id.progressbar_life);


        }

    }

}
