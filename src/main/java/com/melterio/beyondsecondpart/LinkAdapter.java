/*
 * Shows a list of LinkItem entries in a RecyclerView and opens a player screen when a row is
 * tapped. Each row shows the item's info text and one of two images that alternate by position. On
 * tap, the holder reads the item at its current position, picks the activity from the item's type,
 * and sends the link as "URL" and the adapter-wide live flag as "LIVE" ("yes" or "no"). The list
 * and the flag are set once in the constructor and read again at click time.
 */
package com.melterio.beyondsecondpart;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    /**
     * Held by reference, not copied, so changes made to the caller's list must be followed by
     * RecyclerView notify calls to keep rows and clicks in step.
     */
    private ArrayList<LinkItem> items;
    /**
     * Fixed for the adapter's lifetime; it becomes the "LIVE" extra on every intent this adapter
     * starts.
     */
    private boolean live;

    public LinkAdapter(ArrayList<LinkItem> myDataset, boolean isLive) {
        items = myDataset;
        live = isLive;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.link_row, parent, false);
        LinkViewHolder vh = new LinkViewHolder(v);
        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.infoText.setText(items.get(position).getInfo());
        // Even positions get football_1 and odd positions get football_2, so position 3 shows
        // football_2.
        if(position%2 == 0){
            holder.imageView.setImageResource(R.drawable.football_1);
        } else {
            holder.imageView.setImageResource(R.drawable.football_2);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    //Inner Class for ViewHolder
    public class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView infoText;
        public ImageView imageView;
        public LinkViewHolder(View v){
            super(v);
            infoText = (TextView) v.findViewById(R.id.link_row_info);
            imageView = (ImageView) v.findViewById(R.id.link_row_imageView);
            // The holder listens for clicks on the whole row view, not only on the text or image.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The current adapter position is used rather than the one from binding, so a tap
            // still maps to the right item after rows shift.
            int position = getAdapterPosition();
            String url = items.get(position).getLink();
            String type = items.get(position).getType();

            Intent intent;
            // The type must be non-null here. "youtube" opens the YouTube player, "web" and "web2"
            // open the web player, and any other value falls through to the video player.
            if(type.equals("youtube")){
                intent = new Intent(view.getContext(), YouTubePlayerActivity.class);
            } else if(type.equals("web") || type.equals("web2")){
                intent = new Intent(view.getContext(), WebPlayerActivity.class);
                // Only web types pass the type on, so the web player can tell "web" from "web2".
                intent.putExtra("WEB_TYPE", type);
            } else {
                intent = new Intent(view.getContext(), VideoPlayerActivity.class);
            }

            if(live){
                intent.putExtra("LIVE", "yes");
            } else {
                intent.putExtra("LIVE", "no");
            }
            intent.putExtra("URL", url);
            view.getContext().startActivity(intent);
        }
    }
}
