/*
 * Registers the device with the server and then, after a fixed delay, moves on to MainActivity or,
 * with no network, shows a blocking dialog. The flow starts when OneSignal reports its ids and
 * goes through sendUserIdToServer, which adds the app version code and the Android ID, then
 * sendToServerTask, whose result is only logged. Success, a server error, a network failure and a
 * failed package lookup all end in startTimerForMainActivity, so the splash moves on whatever the
 * registration outcome.
 */
package com.rennolin.haber.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rennolin.haber.Constants;
import com.rennolin.haber.R;
import com.rennolin.haber.rest.NetworkEngine;
import com.rennolin.haber.rest.response.DeviceRegisterResponse;
import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Nothing else on this screen moves it forward, so navigation waits for this callback.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d(Constants.LOG_TAG, "User:" + userId + " RegistrationId:" + registrationId);
                // Null ids become empty strings so the request still goes out, with blank values.
                if (registrationId == null) {
                    registrationId = "";
                }
                if (userId == null) {
                    userId = "";
                }

                sendUserIdToServer(userId, registrationId);
            }
        });
    }

    private void sendUserIdToServer(String userId, String registrationId) {
        try {
            // Looks up this app's own package for its version code; if that fails, registration is
            // skipped and the timer starts directly.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            String deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            sendToServerTask(userId, registrationId, versionCode, deviceId);
        } catch (PackageManager.NameNotFoundException e) {
            startTimerForMainActivity();
            e.printStackTrace();
        }
    }

    private void sendToServerTask(String oneSignalUserId, String oneSignalRegisId, int apkVersion, String device) {
        // Both callbacks start the timer; the body is read only for a successful status, and only
        // to be logged.
        String deviceType = "Android";
        Call<DeviceRegisterResponse> call = NetworkEngine.getInstance().getRennoLinApi().deviceRegister(apkVersion, device, oneSignalUserId, oneSignalRegisId, deviceType);
        call.enqueue(new Callback<DeviceRegisterResponse>() {
            @Override
            public void onResponse(Call<DeviceRegisterResponse> call, Response<DeviceRegisterResponse> response) {
                if (response.isSuccessful()) {
                    DeviceRegisterResponse deviceRegisterResponse = response.body();
                    Log.d(Constants.LOG_TAG, "deviceRegisterResponse=" + deviceRegisterResponse.getStatus() + " " + deviceRegisterResponse.getMessage());
                }
                startTimerForMainActivity();
            }

            @Override
            public void onFailure(Call<DeviceRegisterResponse> call, Throwable t) {
                startTimerForMainActivity();
            }
        });
    }

    private void startTimerForMainActivity() {
        // Waits 3000 ms after registration ends, then checks the network at that moment rather
        // than when the screen opened.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The user may have left the splash during the delay.
                if (isFinishing()) {
                    return;
                }
                if (haveNetworkConnection() == false) {
                    closeApplicationDueToInternet();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);
    }

    private void closeApplicationDueToInternet() {
        try {
            showInternetNeededDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, and its only button ends the
     * whole process.
     */
    private void showInternetNeededDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        System.exit(0);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        SplashActivity.this.finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("İnternet");
        String messageMustInternet = "Uygulamayı kullanmanız için Internet bağlantısı gerekiyor.\n\n" +
                "Internet bağlantısı sağladıktan sonra tekrar deneyin";
        builder.setMessage(messageMustInternet);
        builder.setPositiveButton("Anladım", dialogClickListener);
        builder.show();
    }

    /**
     * Treats the device as online when any network reported as WIFI or MOBILE is connected. Other
     * types, such as Ethernet, are not counted, so a device connected only through them is treated
     * as offline.
     */
    private boolean haveNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
