/*
 * A settings screen that shows the app version, opens the store page to rate the app, and lets the
 * user choose which news categories send notifications. Tapping the notifications row fetches the
 * categories from the server and merges them with the locally stored settings into a multi-choice
 * dialog. Confirming the dialog writes the choices to storage through Helper and then sends them
 * to the server under the device id. The local store is the link between the steps: the dialog
 * reads it for its initial ticks, and the upload reads it back instead of using the dialog's
 * array.
 */
package com.rennolin.haber.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.rennolin.haber.Helper;
import com.rennolin.haber.R;
import com.rennolin.haber.model.NotificationSettings;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.model.Category;
import com.rennolin.haber.rest.request.DeviceSettingsRequest;
import com.rennolin.haber.rest.response.DeviceRegisterResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSettings extends Fragment implements View.OnClickListener {

    View rootView;

    Toast toast = null;

    @BindView(R.id.settingsVersion)
    TextView settingsVersion;

    @BindView(R.id.settingsNotifications)
    LinearLayout settingsNotifications;

    @BindView(R.id.settingsRate)
    LinearLayout settingsRate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings,container,false);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        // Binding must come before setLayouts, which attaches click listeners to the bound rows.
        ButterKnife.bind(this,rootView);

        setLayouts();

        return rootView;
    }

    private void setLayouts(){
        settingsNotifications.setOnClickListener(this);
        settingsRate.setOnClickListener(this);

        try {
            // The version comes from this package's own PackageInfo; if the lookup fails, the
            // version text keeps its layout value.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            settingsVersion.setText("Uygulama Versiyonu: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both rows share this fragment as their listener, and the id decides the action; clicks
        // from any other id are ignored.
        switch(view.getId()){
            case R.id.settingsNotifications:
                getCategories();
                break;
            case R.id.settingsRate:
                rateApp();
                break;
        }
    }

    private void getCategories(){
        // The blocking dialog stays up until one of the callbacks below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Kategoriler Çekiliyor...");
        progressDialog.show();

        NetworkEngine.getInstance().getRennoLinApi().categories().enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // A non-2xx reply comes here rather than to onFailure, so it shows the error
                // toast.
                if (response.isSuccessful()){
                    ArrayList<Category> categories = response.body();
                    showNotificationSettings(categories);
                } else {
                    toast.setText("Hata");
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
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
     * Loads the whole stored list again on every call and returns the first entry whose category
     * id matches, or null when this category was never saved.
     */
    private NotificationSettings findNotificationSettings(Category category){
        ArrayList<NotificationSettings> notificationSettings = Helper.getNotificationSettingsFromDB(getActivity());
        for (NotificationSettings settings : notificationSettings){
            if (settings.getCategoryId() == category.getCategoryId()){
                return settings;
            }
        }
        return null;
    }

    private void showNotificationSettings(final ArrayList<Category> categories){
        //Option for categories
        final boolean checkedcategories[] = new boolean[categories.size()];
        String []strings = new String[categories.size()];

        int index = 0;
        for (Category category : categories){
            strings[index] = category.getCategoryName();
            NotificationSettings settings = findNotificationSettings(category);
            if (settings!=null){
                checkedcategories[index] = settings.isEnabled();
            } else {
                // A category with no stored entry starts ticked; for example, stored {1: off} and
                // fetched categories 1 and 2 give [false, true].
                checkedcategories[index] = true;
            }
            index++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog changes the ticks in checkedcategories in place, and the positive button
        // later reads that same array.
        builder.setMultiChoiceItems(strings, checkedcategories, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedcategories[which] = isChecked;
            }
        });

        // Set the dialog title
        builder.setCancelable(false);
        builder.setTitle("Bildirim Almak İstediğiniz Kategorileri Seçin")

                // Add action buttons
                .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The saved list holds exactly one entry per category from this fetch, in
                        // server order, with its name and the current tick.
                        ArrayList<NotificationSettings> settings = new ArrayList<>();

                        for (int i = 0 ; i < checkedcategories.length ; i++){

                            boolean settingSelected = checkedcategories[i];
                            NotificationSettings notificationSettings = new NotificationSettings();
                            notificationSettings.setCategoryId(categories.get(i).getCategoryId());
                            notificationSettings.setCategoryName(categories.get(i).getCategoryName());
                            notificationSettings.setEnabled(settingSelected);
                            settings.add(notificationSettings);
                        }
                        // Saving has to happen before the upload, because
                        // sendNotificationSettingsToServer rebuilds its payload from storage
                        // through getSettings.
                        Helper.setNotificationSettingsToDB(getActivity(), settings);
                        sendNotificationSettingsToServer();
                    }
                })
                .setNeutralButton("İptal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Turns each stored setting into a request object carrying only its category id and enabled
     * flag; the name is not sent.
     */
    private ArrayList<DeviceSettingsRequest> getSettings(){
        ArrayList<DeviceSettingsRequest> lastSettings = new ArrayList<>();
        ArrayList<NotificationSettings> notificationSettings = Helper.getNotificationSettingsFromDB(getActivity());
        for (NotificationSettings notificationSetting : notificationSettings){
            DeviceSettingsRequest deviceSettingsRequest = new DeviceSettingsRequest();
            deviceSettingsRequest.setCategoryId(notificationSetting.getCategoryId());
            deviceSettingsRequest.setEnabled(notificationSetting.isEnabled());
            lastSettings.add(deviceSettingsRequest);
        }
        return lastSettings;
    }

    private void sendNotificationSettingsToServer(){
        // ANDROID_ID serves as the device key that the server stores the settings under.
        final String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ArrayList<DeviceSettingsRequest> settings = getSettings();
        // Gson turns the list into a JSON array, and the array is sent as a single string
        // argument.
        String settingsStringForServer = new GsonBuilder().create().toJsonTree(settings).getAsJsonArray().toString();

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Ayarlar KAydediliyor...");
        progressDialog.show();

        NetworkEngine.getInstance().getRennoLinApi().deviceSettings(deviceId,settingsStringForServer).enqueue(new Callback<DeviceRegisterResponse>() {
            @Override
            public void onResponse(Call<DeviceRegisterResponse> call, Response<DeviceRegisterResponse> response) {
                // A screen left while the request ran, as on rotation, has no activity, and its
                // dialog went with that window: the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();

                // Only a 2xx reply shows the saved message; any other status shows the error text,
                // and both paths reach the single show call.
                if (response.isSuccessful()){
                    toast.setText("Sonuçlar Başarı ile kaydedildi");
                } else {
                    toast.setText("Hata");
                }
                toast.show();
            }

            @Override
            public void onFailure(Call<DeviceRegisterResponse> call, Throwable t) {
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

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    private void rateApp(){
        // The market: link opens the store app directly. NO_HISTORY keeps the store page off the
        // back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market: link, startActivity throws ActivityNotFoundException
            // and the web store page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }
}
