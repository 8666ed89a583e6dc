/*
 * Shows one news item in full: its title, a reformatted date, an HTML body, a header image, a
 * share button and a horizontal carousel built from the news list. onCreateView reads the selected
 * item and the list from the fragment arguments, then setParalax sets up the collapsing toolbar
 * and setLayouts fills the views, ending with setRelatedNews. The toolbar offset listener and the
 * share button both read selectedNews later, after creation, so it has to be set before either of
 * them can fire.
 */
package com.rennolin.haber.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennolin.haber.R;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.activity.ShareActivity;
import com.rennolin.haber.adapter.ShopAdapter;
import com.rennolin.haber.rest.model.News;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FragmentNewsDetail extends Fragment implements DiscreteScrollView.OnItemChangedListener {
    View rootView;

    Toast toast = null;

    /**
     * Filled from the "object" argument in onCreateView; the toolbar listener and the share button
     * read it afterwards.
     */
    News selectedNews = null;
    /**
     * The empty list is only a default; onCreateView replaces it with the "allNews" argument
     * before the carousel is built.
     */
    ArrayList<News>allNews = new ArrayList<>();

    @BindView(R.id.newsTitle)
    TextView newsTitle;

    @BindView(R.id.newsDate)
    TextView newsDate;

    @BindView(R.id.newsDesc)
    HtmlTextView newsDesc;

    @BindView(R.id.newsImage)
    ImageView newsImage;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.relatedNewsListView)
    DiscreteScrollView relatedNewsListView;
    /**
     * Wraps the ShopAdapter so the carousel can keep scrolling past either end of the list.
     */
    private InfiniteScrollAdapter infiniteAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_detail2,container,false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        ButterKnife.bind(this,rootView);

        // The host must supply arguments holding both keys: getArguments returns null when none
        // were set, and a value of another type fails the cast.
        selectedNews = (News) getArguments().getSerializable("object");
        allNews = (ArrayList<News>) getArguments().getSerializable("allNews");
        setParalax();
        setLayouts();

        return rootView;
    }

    /**
     * The host must be an AppCompatActivity, or these casts fail; the layout's toolbar becomes the
     * support action bar with an up arrow.
     */
    private void setParalax(){
        ((AppCompatActivity)getActivity()).setSupportActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        // A single space starts the title out blank, so no title shows while the header is
        // expanded.
        collapsingToolbar.setTitle(" ");
        Typeface typefaceTitle = Typeface.createFromAsset(getActivity().getAssets(), "news_title.otf");
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setCollapsedTitleTypeface(typefaceTitle);
        ((Toolbar) rootView.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow finishes the whole host activity instead of going back inside it.
                getActivity().finish();
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the title may currently be visible, so the blank title is set
            // once per expand and not on every offset event.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and then cached for all
                // later events.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed;
                // with a range of 400, an offset of -400 gives 0 and shows the title, while -399
                // gives 1 and blanks it.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(selectedNews.getTitle());
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbar.setTitle(" ");//carefull there should a space between double quote otherwise it wont work
                    isShow = false;
                }
            }
        });
    }

    private void setLayouts(){
        Typeface typefaceTitle = Typeface.createFromAsset(getActivity().getAssets(), "news_title.otf");




        try {
            // A date of the form year-month-dayThour:minute:second is rewritten as day.month.year
            // hour:minute with the seconds dropped. Both formats use the default time zone, so the
            // clock time is not shifted.
            String apiDateString = selectedNews.getCreationDate();

            SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date apiDate = apiFormat.parse(apiDateString);

            SimpleDateFormat wantedFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            String wantedDateString = wantedFormat.format(apiDate);

            newsDate.setText(wantedDateString);


        } catch (Exception e){
            // A null or malformed date lands here, and the date view keeps whatever text the
            // layout gave it.
            e.printStackTrace();
        }


        newsTitle.setText(selectedNews.getTitle());
        newsTitle.setTypeface(typefaceTitle);

        // Images inside the HTML are resolved by an HtmlResImageGetter tied to this view, and the
        // text size is set after the content.
        newsDesc.setHtml(selectedNews.getDescription(),
                new HtmlResImageGetter(newsDesc));

        // The body text is 18 sp.
        newsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The header image address is a fixed prefix, then the item's getNewId value, then ".jpg".
        String imageUrl = "http://news.example/images/news/" + selectedNews.getNewId() + ".jpg";

        // Glide loads the image in the background, and DiskCacheStrategy.ALL keeps both the
        // fetched file and the resized version on disk.
        Glide.with(getActivity())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(newsImage);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareActivity();
            }
        });

        setRelatedNews();
    }

    private void setRelatedNews(){
        // The carousel scrolls sideways and keeps one extra item laid out beyond those on screen.
        // It moves in 150 ms steps, and items away from the centre shrink to 0.8 of their size.
        relatedNewsListView.setOrientation(DSVOrientation.HORIZONTAL);
        relatedNewsListView.setOffscreenItems(1);
        relatedNewsListView.setOverScrollEnabled(true);
        relatedNewsListView.addOnItemChangedListener(this);

        // The cast needs the host to be a NewsDetailActivity, and the adapter receives the full
        // list passed in the arguments.
        ShopAdapter adapter = new ShopAdapter(allNews,(NewsDetailActivity) getActivity());
        infiniteAdapter = InfiniteScrollAdapter.wrap(adapter);
        relatedNewsListView.setAdapter(infiniteAdapter);
        relatedNewsListView.setItemTransitionTimeMillis(150);
        relatedNewsListView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
    }

    private void showShareActivity(){
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // The share screen gets only the selected item, under the same "object" key this fragment
        // reads.
        intent.putExtra("object",selectedNews);
        startActivity(intent);
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
    }
}
