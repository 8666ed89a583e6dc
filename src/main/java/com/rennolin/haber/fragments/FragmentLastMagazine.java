/*
 * Fetches the list of magazines from the REST API when the view is created and shows them in a
 * RecyclerView as a grid of covers. The fragment is its own MagazinesAdapter.ItemListener: the
 * adapter reports a tapped magazine back to onItemClick, which opens the magazine screen with it.
 * The request flow matches the other fragments: a modal progress dialog while loading, a fresh
 * adapter and grid layout manager on success, and one reused Toast for errors. It also declares a
 * BaseAdapter that draws covers as plain image views.
 */
package com.rennolin.haber.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rennolin.haber.R;
import com.rennolin.haber.activity.MagazineActivity;
import com.rennolin.haber.adapter.AutoFitGridLayoutManager;
import com.rennolin.haber.adapter.MagazinesAdapter;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.Magazine;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLastMagazine extends Fragment implements View.OnClickListener, MagazinesAdapter.ItemListener {
    View rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Toast toast = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_last_magazine, container, false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        ButterKnife.bind(this, rootView);

        // Runs after binding, since the response handler sets recyclerView's adapter.
        getMagazines();

        return rootView;
    }

    private void getMagazines() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Dergiler Çekiliyor...");
        progressDialog.show();
        Call<ArrayList<Magazine>> call = NetworkEngine.getInstance().getRennoLinApi().magazines();
        call.enqueue(new Callback<ArrayList<Magazine>>() {
            @Override
            public void onResponse(Call<ArrayList<Magazine>> call, final Response<ArrayList<Magazine>> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    final ArrayList<Magazine> magazines = response.body();
                    refreshListView(magazines);
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Magazine>> call, Throwable t) {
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

    private void refreshListView(ArrayList<Magazine> magazines) {
        // Passing this makes onItemClick the target of every cell tap.
        MagazinesAdapter adapter = new MagazinesAdapter(getActivity(), magazines, this);
        recyclerView.setAdapter(adapter);
        // A RecyclerView lays out no cells without a layout manager, so the grid appears only once
        // this is set; a new manager is made on every load.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(getActivity(), 500);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onItemClick(Magazine item) {
        Intent intent = new Intent(getActivity(), MagazineActivity.class);
        // The tapped magazine goes to MagazineActivity under the key "object".
        intent.putExtra("object", item);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Lists magazines as bare image views, each showing the cover for the magazine's issue id.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        ArrayList<Magazine> magazines;

        public ImageAdapter(Context c, ArrayList<Magazine> magazines) {
            mContext = c;
            this.magazines = magazines;
        }

        @Override
        public int getCount() {
            // Sizes the grid from the list given at construction.
            return magazines.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new view gets fixed 85 by 85 pixel layout params, center crop and 8 pixel padding.
            // A recycled view is reused as it is and keeps those settings.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(85, 85));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(8, 8, 8, 8);
            } else {
                imageView = (ImageView) convertView;
            }

            // The cover URL is built from the issue id in the same way as in MagazinesAdapter, but
            // this load uses Glide's default caching.
            String image = "http://media-host.example/Media/Issue/Covers/" + magazines.get(position).getIssueId() + ".jpg";
            Glide.with(mContext)
                    .load(image)
                    .into(imageView);


            return imageView;
        }

    }
}
