/*
 * Shared set-up for the app's Robolectric tests. One news server runs per test class, started
 * before and stopped after. Each test starts with a working server, a new Glide, a fixed device id
 * and named networks. Tests drive the app through the static helpers: openSection and openHome
 * start MainActivity and wait on waitUntil, which runs queued main-looper work and sleeps so that
 * answers from network threads are delivered.
 */
package com.rennolin.haber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import android.support.design.widget.TabLayout;

import com.bumptech.glide.Glide;
import com.rennolin.haber.activity.MainActivity;

import newsserver.NewsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stand-in news server, with a device id set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    /**
     * Static, so the class-level start and stop and every test reach the same server.
     */
    protected static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        NewsServer.stop();
    }

    @Before
    public void setDevice() {
        // An earlier test may have left the server failing; each test starts with it answering.
        server.setFailing(false);
        // A Glide job whose result was posted to an earlier test's looper never ends, and later
        // loads of the same image would wait on it: each test starts with a new Glide.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Robolectric's networks have no type name; a device's are named after their type.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", ConnectivityManager.getNetworkTypeName(network.getType()));
        }
    }

    /** Starts the main screen and opens the section of the given tab. */
    public static MainActivity openSection(int tab, Class<?> section) throws Exception {
        // Tab 0 is already selected, so selecting it again changes nothing and the wait passes on
        // the home section already shown.
        MainActivity activity = openHome(Robolectric.buildActivity(MainActivity.class).setup());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitUntil(() -> section.isInstance(section(activity)));
        return activity;
    }

    /** Waits until the started main screen shows its home list. */
    public static MainActivity openHome(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.get();
        // Home counts as ready once its fragment has a view whose R.id.list has an adapter.
        waitUntil(() -> section(activity) != null && section(activity).getView() != null
                && ((ListView) section(activity).getView().findViewById(R.id.list)).getAdapter() != null);
        return activity;
    }

    /**
     * Reads the framework fragment manager, the one MainActivity uses.
     */
    public static Fragment section(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, as the answers of the server arrive. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 20 ms sleeps, about 10 s of sleep in all, before the test fails.
        // idle runs only tasks already due and does not move the clock.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
