package com.rennolin.haber;

import static org.junit.Assert.assertTrue;

import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.fragments.FragmentCategories;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.fragments.FragmentLastMagazine;
import com.rennolin.haber.fragments.FragmentLastest;
import com.rennolin.haber.fragments.FragmentSettings;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    /** J3: home opens first, and each tab brings its own section. */
    @Test
    public void eachTabShowsItsSection() throws Exception {
        Class<?>[] sections = {FragmentHome.class, FragmentLastest.class, FragmentCategories.class,
                FragmentLastMagazine.class, FragmentSettings.class};
        for (int i = sections.length - 1; i >= 0; i--) {
            MainActivity activity = openSection(i, sections[i]);
            assertTrue(section(activity).getView().isShown());
        }
    }
}
