/*
 * Loads the category list from the REST API when its view is created and shows it in a list view;
 * tapping a row opens the category detail screen with that category. onCreateView binds the views
 * before the request starts. The Retrofit callback then builds a fresh adapter from the response
 * and sets the click handler over the same list, so row positions and list indices match. A modal
 * progress dialog covers the screen for the whole request, and one Toast made up front is reused
 * for every error message.
 */
package com.rennolin.haber.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennolin.haber.R;
import com.rennolin.haber.activity.CategoryDetailActivity;
import com.rennolin.haber.adapter.CategoryListAdapter;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.Category;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategories extends Fragment {
    View rootView;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Created once in onCreateView and reused, so a second error replaces the shown text instead
     * of stacking toasts.
     */
    Toast toast = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        // Must run before getCategories, since the callback writes to listView.
        ButterKnife.bind(this, rootView);

        getCategories();

        return rootView;
    }

    private void getCategories() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Kategoriler Çekiliyor...");
        progressDialog.show();
        Call<ArrayList<Category>> call = NetworkEngine.getInstance().getRennoLinApi().categories();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, which is why they may touch views.
        call.enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, final Response<ArrayList<Category>> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // isSuccessful covers HTTP statuses 200 to 299; any other status shows the error
                // toast and leaves the list as it was.
                if (response.isSuccessful()) {
                    final ArrayList<Category> categories = response.body();
                    refreshListView(categories);
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                // Network or conversion errors land here and end the same way as a failed status.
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

    private void refreshListView(ArrayList<Category> categories) {
        CategoryListAdapter adapter = new CategoryListAdapter((AppCompatActivity) getActivity(), R.layout.list_item_category, categories);
        listView.setAdapter(adapter);
        setListView(categories);
    }

    private void setListView(final ArrayList<Category> categories) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // categories is the list the adapter shows, so position indexes the tapped row
                // directly.
                Category obj = categories.get(position);
                Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
                intent.putExtra("object", obj);
                startActivity(intent);
            }
        });
    }

}
