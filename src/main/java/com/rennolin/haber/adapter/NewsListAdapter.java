/*
 * Fills a list view with news rows. Each row shows a title, a creation date reformatted for
 * display, a rounded image loaded from a URL built from the news id and, on some rows, an ad
 * banner. The ads are read once, when the adapter is built, through Helper.getAdsFromDB. getView
 * hands every row to setAdsIfNeeded after setting its text and image. The items live in a field
 * and not in the base adapter, so the count and item overrides are what size the list.
 */
package com.rennolin.haber.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennolin.haber.Helper;
import com.rennolin.haber.R;
import com.rennolin.haber.rest.model.Advertisement;
import com.rennolin.haber.rest.model.News;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class NewsListAdapter extends ArrayAdapter<News> {

    private final AppCompatActivity activity;
    private ArrayList<News> arrayListNews;
    /**
     * May be null or empty; setAdsIfNeeded then hides the banner on every row.
     */
    private ArrayList<Advertisement> ads;

    public NewsListAdapter(AppCompatActivity context, int resource, ArrayList<News> arrayListNews) {
        super(context, resource);
        this.activity = context;
        this.arrayListNews = arrayListNews;

        ads = Helper.getAdsFromDB(activity);
    }

    private class ViewHolder {
        RoundedImageView image;
        TextView title, date;
        ImageView newsAds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_item_news, parent, false);
            holder = new ViewHolder();
            holder.image = (RoundedImageView) convertView.findViewById(R.id.newsImage);
            holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.date = (TextView) convertView.findViewById(R.id.newsDate);
            holder.newsAds = (ImageView) convertView.findViewById(R.id.newsAds);
            convertView.setTag(holder);

        } else {
            // A recycled row brings its holder in the tag, so the view lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // The timestamp is shown as dd.MM.yyyy HH:mm. A parse failure clears the date, so a
        // recycled row shows no earlier news' date; title and image are always reset.
        final News news = arrayListNews.get(position);
        final String strName = news.getTitle();
        try {
            String creationDate = news.getCreationDate();
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(creationDate);
            String str = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
            holder.date.setText(str);//set to TextView
        } catch (final Exception e) {
            holder.date.setText("");
            e.printStackTrace();
        }
        holder.title.setText(strName);
        final String URL = "http://media-host.example/Media/News/" + news.getNewId() + ".jpg";
        // Glide ties the load to the activity's lifecycle, and a new load into a recycled image
        // view replaces the earlier request for that view.
        Glide.with(activity)
                .load(URL)
                .into(holder.image);
        // Runs on every bind, not only for new rows, because a recycled row may still show or hide
        // a banner from its previous position.
        setAdsIfNeeded(holder, position);

        return convertView;
    }

    // Shows a randomly picked ad on every third row
    private void setAdsIfNeeded(ViewHolder holder, int position) {
        if (ads == null || ads.size() <= 0) {
            holder.newsAds.setVisibility(View.GONE);
            return;
        }
        // Rows 0, 3, 6 and so on get a banner, and every other row hides it.
        if (position % 3 == 0) {

            Advertisement ad;
            if (ads.size() > 1) {
                Random r = new Random();
                int low = 0;
                int high = ads.size() - 1;
                // With 4 ads, high is 3 and nextInt(4) gives 0 to 3, so any ad can be picked. A
                // new pick is made each time the row is bound, so scrolling back can show a
                // different ad.
                int result = r.nextInt(high - low + 1) + low;
                ad = ads.get(result);
            } else {
                ad = ads.get(0);
            }
            holder.newsAds.setVisibility(View.VISIBLE);

            // asGif expects an animated image, and both caches are skipped so each bind loads the
            // ad fresh.
            Glide.with(activity)
                    .load(ad.getImage())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.newsAds);
            if (ad.getUrl() != null && !ad.getUrl().equals("")) {
                holder.newsAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ad.getUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // The link opens in whichever app handles ACTION_VIEW for that URI.
                        activity.startActivity(i);
                    }
                });
            } else {
                // Clearing the listener stops a recycled banner from opening the link of the ad it
                // showed before.
                holder.newsAds.setOnClickListener(null);
            }
        } else {
            holder.newsAds.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return arrayListNews.size();
    }

    @Override
    public News getItem(int position) {
        return arrayListNews.get(position);
    }


}
