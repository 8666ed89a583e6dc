/*
 * Declares the server's endpoints as Retrofit calls. Each method returns a Call that has not
 * started; the shown callers start it with enqueue and get the answer on a callback. The Gson
 * converter set up in NetworkEngine reads answers into the model classes.
 */
package com.rennolin.haber.rest;

import com.rennolin.haber.rest.model.Advertisement;
import com.rennolin.haber.rest.model.Category;
import com.rennolin.haber.rest.model.Magazine;
import com.rennolin.haber.rest.model.News;
import com.rennolin.haber.rest.response.DeviceRegisterResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The news server's API, under NetworkEngine's base URL.
 */
public interface RennoLinApi {
    @FormUrlEncoded
    @POST("device/register")
    Call<DeviceRegisterResponse> deviceRegister(@Field("apkVersion") int apkVersion, @Field("deviceId") String deviceId,
                                                @Field("oneSignalUserId") String oneSignalUserId,
                                                @Field("oneSignalRegistrationId") String oneSignalRegistrationId,
                                                @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("device/settings")
    Call<DeviceRegisterResponse> deviceSettings(@Field("deviceId") String deviceId, @Field("settings") String settings);

    @GET("categories")
    Call<ArrayList<Category>> categories();

    /**
     * page becomes a query parameter; for example, 2 gives news?page=2.
     */
    @GET("news")
    Call<ArrayList<News>> allNews(@Query("page") int page);

    @GET("news/latest")
    Call<ArrayList<News>> lastest();

    /**
     * The id goes into the path; for example, 2 gives news/category/2.
     */
    @GET("news/category/{categoryId}")
    Call<ArrayList<News>> categoryNews(@Path("categoryId") int categoryId);

    @GET("magazines")
    Call<ArrayList<Magazine>> magazines();

    @GET("ads")
    Call<ArrayList<Advertisement>> ads();
}
