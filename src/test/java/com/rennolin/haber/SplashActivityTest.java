/*
 * Robolectric tests of the splash screen's start-up path: device registration, the delayed switch
 * to MainActivity and the no-network dialog. startSplash builds the activity and waits until a
 * main-looper task is scheduled more than 2 s ahead. It checks that nothing has been started yet,
 * then advances the main looper by 3 s so that task runs.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class SplashActivityTest extends AppTestBase {

    /** Waits until the splash has had the server's answer and set its 3 s timer. */
    private SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The 2000 ms margin allows for time passing between posting and checking. A 3 s delay
        // posted at uptime t is due at t + 3000, so the check passes as long as less than 1000 ms
        // have gone by since.
        waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** The device is registered, and MainActivity opens once the 3 s have passed. */
    @Test
    public void registersDeviceThenOpensMain() throws Exception {
        SplashActivity splash = startSplash();
        Map<String, String> device = server.device(DEVICE_ID);
        assertEquals("1", device.get("apkVersion"));
        assertEquals("", device.get("oneSignalUserId"));
        assertEquals("", device.get("oneSignalRegistrationId"));
        assertEquals("Android", device.get("deviceType"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * A 500 answer to the registration still leads to MainActivity once the timer runs.
     */
    @Test
    public void opensMainWhenServerFails() throws Exception {
        server.setFailing(true);
        SplashActivity splash = startSplash();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no connected network the blocking dialog shows instead of MainActivity. */
    @Test
    public void noNetworkShowsBlockingDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every NetworkInfo that the shadow ConnectivityManager knows is set to DISCONNECTED, so
        // no connected network is reported.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        SplashActivity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable: neither back nor an outside tap can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The title is read through the appcompat alertTitle id, the view the support AlertDialog
        // uses for its title.
        assertEquals("İnternet", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
