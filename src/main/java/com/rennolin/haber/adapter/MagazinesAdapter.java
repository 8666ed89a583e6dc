/*
 * Feeds a RecyclerView with magazine cells, each showing a title, a reformatted creation date and
 * a cover image that Glide loads from a URL built from the issue id. The hosting screen passes in
 * the list and an ItemListener. Each holder registers itself as its row's click handler and
 * forwards the magazine it last bound to that listener. The list is held by reference, so changes
 * the caller makes show only after the adapter is told to redraw.
 */
package com.rennolin.haber.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennolin.haber.R;
import com.rennolin.haber.rest.model.Magazine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MagazinesAdapter extends RecyclerView.Adapter {
    ArrayList<Magazine> mValues;
    Context mContext;
    /**
     * May be null; clicks are then ignored.
     */
    protected ItemListener mListener;

    //constructor
    public MagazinesAdapter(final Context context, final ArrayList<Magazine> values, final ItemListener itemListener) {
        this.mValues = values;
        this.mContext = context;
        this.mListener = itemListener;
    }

    @Override
    public ViewHolderMagazine onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false takes layout params from the parent without adding the
        // row to it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_magazines, parent, false);
        return new ViewHolderMagazine(view);
    }

    /**
     * The cast holds because onCreateViewHolder returns only ViewHolderMagazine.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderMagazine) holder).setData(mValues.get(position));
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolderMagazine extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The magazine last bound to this holder. Recycling overwrites it, so a click reports what
         * the cell currently shows.
         */
        Magazine item;
        public TextView magazineTitle, magazineDate;
        public LinearLayout magazineItemContainer;
        public ImageView magazineCover;

        public ViewHolderMagazine(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            magazineTitle = (TextView) itemView.findViewById(R.id.magazineTitle);
            magazineDate = (TextView) itemView.findViewById(R.id.magazineDate);
            magazineItemContainer = (LinearLayout) itemView.findViewById(R.id.magazineItemContainer);
            magazineCover = (ImageView) itemView.findViewById(R.id.magazineCover);

        }

        public void setData(final Magazine item) {
            this.item = item;
            magazineTitle.setText(item.getTitle());
            // Expects a timestamp in yyyy-MM-ddTHH:mm:ss form and shows only dd.MM.yyyy. If
            // parsing fails, the date view is cleared.
            try {
                String creationDate = item.getCreationDate();
                // parse reads from the start of the string, so trailing text after the seconds is
                // ignored; a null date throws and ends in the catch.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(creationDate);
                String str = new SimpleDateFormat("dd.MM.yyyy").format(date);
                magazineDate.setText(str);//set to TextView
            } catch (final Exception e) {
                magazineDate.setText("");
                e.printStackTrace();
            }
            // The background color is set on every bind, whatever the item.
            magazineItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.black_shadow));
            final String image = "http://media-host.example/Media/Issue/Covers/" + item.getIssueId() + ".jpg";
            // Disk caching is off, so each bind fetches the cover again over the network unless
            // Glide's memory cache still holds it.
            Glide.with(mContext)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(magazineCover);
        }

        @Override
        public void onClick(final View v) {
            // The listener is read at click time, so whichever listener the adapter holds then
            // gets the call.
            if (MagazinesAdapter.this.mListener != null) {
                MagazinesAdapter.this.mListener.onItemClick(item);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(Magazine item);

    }
}
