/*
 * Binds each News in the given list to a list_item_shop row: its title, an image Glide loads from
 * an address built from newId, and a click listener. A click goes back to the NewsDetailActivity,
 * whose showNews replaces the detail fragment with that item. The adapter only reads the list and
 * keeps no selection state.
 */
package com.rennolin.haber.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennolin.haber.R;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.rest.model.News;

import java.util.ArrayList;

/**
 * Items of the related-news carousel: each news item's image and title; a tap shows that news.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {
    private final ArrayList<News> news;
    /**
     * Used as the inflater context, as the Glide owner and as the click target.
     */
    private final NewsDetailActivity activity;

    public ShopAdapter(ArrayList<News> news, NewsDetailActivity activity) {
        this.news = news;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final News item = news.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(activity)
                .load("http://media-host.example/Media/News/" + item.getNewId() + ".jpg")
                .into(holder.image);
        // The listener is set again on every bind, because a recycled row must open the item now
        // bound to it, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showNews(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.shopImage);
            title = (TextView) itemView.findViewById(R.id.shopTitle);
        }
    }
}
