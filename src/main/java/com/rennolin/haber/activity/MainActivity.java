/*
 * Hosts the five main sections in R.id.container and swaps them as tabs are selected. Start-up
 * first asks the server for ads; whatever the outcome, the callback calls showHome. showHome puts
 * the home section in place only if the activity is not finishing and the container is still
 * empty. showSection maps a tab position to a new fragment and replaces whatever the container
 * holds.
 */
package com.rennolin.haber.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.rennolin.haber.Helper;
import com.rennolin.haber.R;
import com.rennolin.haber.fragments.FragmentCategories;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.fragments.FragmentLastMagazine;
import com.rennolin.haber.fragments.FragmentLastest;
import com.rennolin.haber.fragments.FragmentSettings;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.Advertisement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: five sections, one tab each, shown in the container above the tabs.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TabLayout) findViewById(R.id.tabs)).addOnTabSelectedListener(this);
        getAds();
    }

    /**
     * Stores the server's ads for the news lists; the home section opens once they are stored (or
     * could not be had), so its rows can show them.
     */
    private void getAds() {
        NetworkEngine.getInstance().getRennoLinApi().ads().enqueue(new Callback<ArrayList<Advertisement>>() {
            @Override
            public void onResponse(Call<ArrayList<Advertisement>> call, Response<ArrayList<Advertisement>> response) {
                if (response.isSuccessful()) {
                    Helper.setAdsToDB(MainActivity.this, response.body());
                }
                showHome();
            }

            @Override
            public void onFailure(Call<ArrayList<Advertisement>> call, Throwable t) {
                showHome();
            }
        });
    }

    private void showHome() {
        // If a tab was tapped before the ads answer arrived, that tab's section stays and home is
        // not forced over it.
        if (!isFinishing() && getFragmentManager().findFragmentById(R.id.container) == null) {
            showSection(0);
        }
    }

    private void showSection(int position) {
        Fragment fragment;
        // Positions 0 to 3 map to their own sections; 4, and any other value, give the settings
        // section.
        switch (position) {
            case 0:
                fragment = new FragmentHome();
                break;
            case 1:
                fragment = new FragmentLastest();
                break;
            case 2:
                fragment = new FragmentCategories();
                break;
            case 3:
                fragment = new FragmentLastMagazine();
                break;
            default:
                fragment = new FragmentSettings();
                break;
        }
        // Each call makes a fresh fragment, so coming back to a section through another tab
        // rebuilds it from scratch.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showSection(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the selected tab again does nothing, so the section on screen is not rebuilt. At
     * start the first tab already counts as selected, so home comes only from showHome.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
