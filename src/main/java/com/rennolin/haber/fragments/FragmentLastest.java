/*
 * Shows the latest news as a list fetched from the server and opens a detail screen when a row is
 * tapped. onCreateView inflates the layout, binds the views and starts the first load, and a
 * swipe-down gesture loads again through onRefresh. getNews shows a blocking progress dialog and
 * enqueues the request. On a successful answer, refreshListView puts the returned list into a new
 * adapter and click handler. One toast, made when the view is created, is reused for every error
 * message, and only its text changes between shows.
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

public class FragmentLastest extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    View rootView;

    /**
     * Made once in onCreateView with empty text; each error path sets its text and shows it again,
     * so the callbacks never build a new toast.
     */
    Toast toast = null;

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lastest,container,false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        // Binding has to come before the listener and the first load, because listView and
        // swiperefresh stay null until ButterKnife fills them.
        ButterKnife.bind(this,rootView);

        swiperefresh.setOnRefreshListener(this);
        getNews();

        return rootView;
    }

    private void getNews(){

        // The dialog cannot be cancelled by the user, so it stays up until a callback of this
        // request dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Haberler Çekiliyor...");
        progressDialog.show();

        // The call runs in the background and Retrofit delivers both callbacks on the main thread,
        // so views can be touched directly inside them.
        NetworkEngine.getInstance().getRennoLinApi().lastest().enqueue(new Callback<ArrayList<News>>() {
            @Override
            public void onResponse(Call<ArrayList<News>> call, Response<ArrayList<News>> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // A reply with a non-2xx status still arrives in onResponse, not onFailure, so it
                // is shown as an error here.
                if (response.isSuccessful()){

                    ArrayList<News> news = response.body();
                    refreshListView(news);
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<News>> call, Throwable t) {
                // onFailure covers requests that got no usable reply, such as a network error or a
                // body that could not be converted.
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog!=null){
                    progressDialog.dismiss();
                    toast.setText("Hata");
                    toast.show();
                }
            }
        });
    }

    /**
     * Each load builds a new adapter over the new list, so the old rows are replaced as a whole
     * and never merged.
     */
    private void refreshListView(ArrayList<News> news){
        NewsListAdapter adapter = new NewsListAdapter((AppCompatActivity) getActivity(), R.layout.list_item_news, news);
        listView.setAdapter(adapter);
        setListView(news);
    }

    /**
     * The listener keeps this exact list, so the tapped position i indexes the same list the
     * adapter is showing.
     */
    private void setListView(final ArrayList<News>news){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
                // The detail screen gets the whole list and the tapped index, not just the tapped
                // item; this works because ArrayList and its News items are Serializable.
                intent.putExtra("allNews",news);
                intent.putExtra("position",i);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is turned off as soon as the request is started; while it runs, the
        // progress dialog from getNews shows progress instead.
        Log.d(Constants.LOG_TAG, "onRefresh");
        getNews();
        swiperefresh.setRefreshing(false);
    }
}
