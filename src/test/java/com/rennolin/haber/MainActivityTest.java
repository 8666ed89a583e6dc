package com.rennolin.haber;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.TabLayout;

import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.fragments.FragmentCategories;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.fragments.FragmentLastMagazine;
import com.rennolin.haber.fragments.FragmentLastest;
import com.rennolin.haber.fragments.FragmentSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    /** J3: home opens first, and each tab brings its own section. */
    @Test
    public void eachTabShowsItsSection() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> section(activity) instanceof FragmentHome);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Class<?>[] sections = {FragmentHome.class, FragmentLastest.class, FragmentCategories.class,
                FragmentLastMagazine.class, FragmentSettings.class};
        for (int i = sections.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            final Class<?> section = sections[i];
            waitUntil(() -> section.isInstance(section(activity)));
            assertTrue(section(activity).getView().isShown());
        }
    }

    static Fragment section(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}
