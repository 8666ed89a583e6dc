/*
 * Shows the news of one category. onCreate reads the Category from the "object" extra, titles the
 * screen with its name and asks the server for that category's news by id. The Retrofit callback
 * either fills the list or shows a "Hata" toast. A tap on a row then passes the whole list and the
 * tapped position on to NewsDetailActivity.
 */
package com.rennolin.haber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rennolin.haber.R;
import com.rennolin.haber.adapter.NewsListAdapter;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.Category;
import com.rennolin.haber.rest.model.News;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news of the category handed in as "object"; a tap on a row opens the detail.
 */
public class CategoryDetailActivity extends AppCompatActivity {
    ListView listView;
    /**
     * One toast is made in onCreate and reused, so repeated errors change its text instead of
     * stacking new toasts.
     */
    Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built in code, has no id and is the whole content view.
        listView = new ListView(this);
        setContentView(listView);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        Category category = (Category) getIntent().getSerializableExtra("object");
        setTitle(category.getCategoryName());
        getNews(category.getCategoryId());
    }

    private void getNews(int categoryId) {
        NetworkEngine.getInstance().getRennoLinApi().categoryNews(categoryId).enqueue(new Callback<ArrayList<News>>() {
            @Override
            public void onResponse(Call<ArrayList<News>> call, Response<ArrayList<News>> response) {
                // Only 2xx answers fill the list; any other answer, like a failed call, ends in
                // the same toast and leaves the list empty.
                if (response.isSuccessful()) {
                    refreshListView(response.body());
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<News>> call, Throwable t) {
                toast.setText("Hata");
                toast.show();
            }
        });
    }

    private void refreshListView(final ArrayList<News> news) {
        listView.setAdapter(new NewsListAdapter(this, R.layout.list_item_news, news));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryDetailActivity.this, NewsDetailActivity.class);
                intent.putExtra("allNews", news);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
