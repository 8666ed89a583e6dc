/*
 * Keeps lists of ads and notification settings on the device. Each list is written with Gson as
 * one JSON string under its own key in a private preferences file, replacing the previous list,
 * and is read back whole. The public methods only choose the key and element type for read and
 * write.
 */
package com.rennolin.haber;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolin.haber.model.NotificationSettings;
import com.rennolin.haber.rest.model.Advertisement;

import java.util.ArrayList;

/**
 * The store on the device: lists kept as JSON in the app's SharedPreferences.
 */
public class Helper {
    private static final String PREFERENCES = "haber";
    private static final String ADS = "ads";
    private static final String NOTIFICATION_SETTINGS = "notificationSettings";

    public static ArrayList<Advertisement> getAdsFromDB(Context context) {
        return read(context, ADS, new TypeToken<ArrayList<Advertisement>>() {
        });
    }

    public static void setAdsToDB(Context context, ArrayList<Advertisement> ads) {
        write(context, ADS, ads);
    }

    public static ArrayList<NotificationSettings> getNotificationSettingsFromDB(Context context) {
        return read(context, NOTIFICATION_SETTINGS, new TypeToken<ArrayList<NotificationSettings>>() {
        });
    }

    public static void setNotificationSettingsToDB(Context context, ArrayList<NotificationSettings> settings) {
        write(context, NOTIFICATION_SETTINGS, settings);
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds elements of the
     * right class. A key never written falls back to "[]" and parses to an empty list.
     */
    private static <T> ArrayList<T> read(Context context, String key, TypeToken<ArrayList<T>> type) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "[]");
        return new Gson().fromJson(json, type.getType());
    }

    private static void write(Context context, String key, Object value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(value)).apply();
    }
}
