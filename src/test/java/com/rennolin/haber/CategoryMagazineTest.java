/*
 * Follows the categories and magazine sections against the news server from AppTestBase.
 * openCategory opens the categories tab, checks the list, taps its second row and returns the
 * intent that tap started. The two category tests build CategoryDetailActivity from that intent,
 * once with the server answering and once with it failing. The magazine test taps the first grid
 * cell and builds MagazineActivity from the intent it started.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.rennolin.haber.activity.CategoryDetailActivity;
import com.rennolin.haber.activity.MagazineActivity;
import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.fragments.FragmentCategories;
import com.rennolin.haber.fragments.FragmentLastMagazine;
import com.rennolin.haber.rest.model.Category;
import com.rennolin.haber.rest.model.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CategoryMagazineTest extends AppTestBase {

    private Intent openCategory() throws Exception {
        MainActivity activity = openSection(2, FragmentCategories.class);
        ListView list = section(activity).getView().findViewById(R.id.listView);
        // Categories arrive asynchronously, so the list has no adapter until they do.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Ekonomi", text(list.getAdapter().getView(1, null, list), R.id.categoryName));
        // Position 1 is the second category; with no view passed, only the item click listener
        // runs.
        list.performItemClick(null, 1, 0);
        // Takes and removes the intent the tap started; no activity is run for it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tapped category opens its own news, whose rows open the detail. */
    @Test
    public void categoryOpensItsNews() throws Exception {
        Intent intent = openCategory();
        assertEquals(2, ((Category) intent.getSerializableExtra("object")).getCategoryId());
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals("Ekonomi", activity.getTitle().toString());
        // The activity's ListView has no id, so it is found as the only child of the content
        // frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Enflasyon rakamları açıklandı", text(list.getAdapter().getView(1, null, list), R.id.newsTitle));
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped index and all three items reach NewsDetailActivity unchanged.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<News>) detail.getSerializableExtra("allNews")).size());
    }

    @Test
    public void categoryNewsErrorShowsHata() throws Exception {
        Intent intent = openCategory();
        // Set after openCategory, so the category list still loads and only the news request
        // fails. Either failure path ends in the same toast.
        server.setFailing(true);
        Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        waitUntil(() -> "Hata".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The magazine grid shows each issue; a tap opens that issue's screen. */
    @Test
    public void magazineOpensItsIssue() throws Exception {
        MainActivity main = openSection(3, FragmentLastMagazine.class);
        RecyclerView grid = section(main).getView().findViewById(R.id.recyclerView);
        // The child count waits for the grid's layout, which can only happen once the adapter is
        // set.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Aralık 2026", text(first, R.id.magazineTitle));
        assertEquals("01.12.2026", text(first, R.id.magazineDate));
        waitUntil(() -> ((ImageView) first.findViewById(R.id.magazineCover)).getDrawable() != null);
        first.performClick();

        // Built from the intent the tap started, so the issue is checked exactly as the tap passed
        // it.
        MagazineActivity issue = Robolectric.buildActivity(MagazineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = issue.getWindow().getDecorView();
        assertEquals("Aralık 2026", text(screen, R.id.magazineTitle));
        assertEquals("01.12.2026", text(screen, R.id.magazineDate));
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.magazineCover)).getDrawable() != null);
    }
}
