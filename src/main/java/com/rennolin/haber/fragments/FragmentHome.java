/*
 * Shows the news feed. When its view is created it fetches news from the REST API and fills a list
 * view with a news adapter, and a pull-to-refresh gesture runs the same fetch again. Each fetch
 * shows a modal progress dialog, replaces the adapter with one built from the response and binds
 * the row click again. That click opens the news detail screen with the whole list and the tapped
 * position. One Toast made in onCreateView is reused for error messages.
 */
package com.rennolin.haber.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennolin.haber.Constants;
import com.rennolin.haber.R;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.adapter.NewsListAdapter;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.News;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    View rootView;
    Toast toast = null;


    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public FragmentHome() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        ButterKnife.bind(this, rootView);
        // Set before the first fetch, so a pull works as soon as the view is shown.
        swiperefresh.setOnRefreshListener(this);
        getNews();

        return rootView;
    }

    private void getNews() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Haberler Çekiliyor...");
        progressDialog.show();
        Call<ArrayList<News>> call = NetworkEngine.getInstance().getRennoLinApi().allNews(1);
        call.enqueue(new Callback<ArrayList<News>>() {
            @Override
            public void onResponse(Call<ArrayList<News>> call, final Response<ArrayList<News>> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    final ArrayList<News> news = response.body();
                    // Each success builds a new adapter, whose constructor also reads the ads
                    // again.
                    refreshListView(news);
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<News>> call, Throwable t) {
                // Reached on network or conversion errors; the same detached-screen check applies.
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    toast.setText("Hata");
                    toast.show();
                }
            }
        });
    }

    private void refreshListView(ArrayList<News> news) {
        NewsListAdapter adapter = new NewsListAdapter((AppCompatActivity) getActivity(), R.layout.list_item_news, news);
        listView.setAdapter(adapter);
        setListView(news);
    }

    private void setListView(final ArrayList<News> news) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The detail screen gets the full list and the index, not the single item, under
                // the keys "allNews" and "position".
                intent.putExtra("allNews", news);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.d(Constants.LOG_TAG, "onRefresh");
        getNews();
        // The swipe spinner stops at once, right after the request is queued, so the progress
        // dialog is what shows the refresh running.
        swiperefresh.setRefreshing(false);

    }
}
