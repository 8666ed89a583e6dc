/*
 * Shows one news item in a FragmentNewsDetail that fills the content area. The fragment receives
 * the item and the whole list. showNews can be called again, as ShopAdapter does, to swap in
 * another item.
 */
package com.rennolin.haber.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rennolin.haber.fragments.FragmentNewsDetail;
import com.rennolin.haber.rest.model.News;

import java.util.ArrayList;

/**
 * Shows one news item of the list it was opened with, in FragmentNewsDetail.
 */
public class NewsDetailActivity extends AppCompatActivity {
    private ArrayList<News> allNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allNews = (ArrayList<News>) getIntent().getSerializableExtra("allNews");
        // On recreation the fragment manager restores the fragment already shown, so a new one is
        // added only on first creation. A missing position extra shows item 0.
        if (savedInstanceState == null) {
            showNews(allNews.get(getIntent().getIntExtra("position", 0)));
        }
    }

    public void showNews(News news) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("object", news);
        arguments.putSerializable("allNews", allNews);
        FragmentNewsDetail fragment = new FragmentNewsDetail();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
