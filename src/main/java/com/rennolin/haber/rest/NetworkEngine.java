/*
 * Builds the Retrofit client once, on the first getInstance call, and hands out its RennoLinApi
 * for every request. getInstance is synchronized, so concurrent first calls still share one
 * instance. The base URL ends in a slash, which Retrofit requires, and the API's relative paths
 * resolve under it.
 */
package com.rennolin.haber.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, reading the server's JSON with Gson.
 */
public class NetworkEngine {
    private static final String BASE_URL = "http://haberportal.example/api/";
    private static NetworkEngine instance;
    private final RennoLinApi rennoLinApi;

    private NetworkEngine() {
        rennoLinApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RennoLinApi.class);
    }

    public static synchronized NetworkEngine getInstance() {
        if (instance == null) {
            instance = new NetworkEngine();
        }
        return instance;
    }

    public RennoLinApi getRennoLinApi() {
        return rennoLinApi;
    }
}
