/*
 * Checks tab switching in MainActivity, and that a destroyed main screen copes with answers
 * arriving after it. Each round starts a fresh activity, so no section state carries over between
 * tabs.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.fragments.FragmentCategories;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.fragments.FragmentLastMagazine;
import com.rennolin.haber.fragments.FragmentLastest;
import com.rennolin.haber.fragments.FragmentSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    /** Home opens first, and each tab brings its own section. */
    @Test
    public void eachTabShowsItsSection() throws Exception {
        Class<?>[] sections = {FragmentHome.class, FragmentLastest.class, FragmentCategories.class,
                FragmentLastMagazine.class, FragmentSettings.class};
        // Tab 0 comes last; selecting it is a reselect, and its check passes on the home section
        // already shown.
        for (int i = sections.length - 1; i >= 0; i--) {
            MainActivity activity = openSection(i, sections[i]);
            assertTrue(section(activity).getView().isShown());
        }
    }

    /** A screen closed, as on rotation, while its lists load lets their late answers go. */
    @Test
    public void answersAfterTheScreenIsGoneAreDropped() throws Exception {
        for (int tab = 4; tab >= 0; tab--) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            TabLayout tabs = openHome(controller).findViewById(R.id.tabs);
            // Home is on screen already, so its tab is reached through the next one.
            tabs.getTabAt(tab == 0 ? 1 : tab).select();
            tabs.getTabAt(tab).select();
            // Runs the replace now, so the section is created and its requests are sent before the
            // destroy.
            controller.get().getFragmentManager().executePendingTransactions();
            if (tab == 4) {
                // The settings section also gets a click on its settingsNotifications view first.
                section(controller.get()).getView().findViewById(R.id.settingsNotifications).performClick();
            }
            controller.destroy();
            // The answers arrive after it.
            Thread.sleep(500);
            // Any callbacks now land on the destroyed screen; the test passes if none of them
            // throws.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
