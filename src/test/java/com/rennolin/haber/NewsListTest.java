/*
 * Robolectric tests of the home and latest news lists and of the ads shown among their rows, run
 * against the test server. list() returns the current section's ListView once its adapter is set.
 * news() copies that adapter's items, so new NewsListAdapters can be built over the same rows
 * after the stored ads change. Rows are built directly with getView(position, null, list), so each
 * check inflates a new row instead of depending on which rows are on screen.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.adapter.NewsListAdapter;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.fragments.FragmentLastest;
import com.rennolin.haber.rest.model.Advertisement;
import com.rennolin.haber.rest.model.News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class NewsListTest extends AppTestBase {

    /**
     * Static so other tests can use it. It waits because the section sets the list's adapter later
     * than its view.
     */
    static ListView list(MainActivity activity) throws Exception {
        ListView list = section(activity).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The home list shows allNews(1), reloads on a pull, and keeps its rows on a server error. */
    @Test
    public void homeListLoadsRefreshesAndReportsErrors() throws Exception {
        MainActivity activity = openSection(0, FragmentHome.class);
        ListView list = list(activity);
        // Ten rows is one page. The server's page size is 10, and page 1 gives from = (1 - 1) * 10
        // = 0, so items 0 to 9 of the newest-first list.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Dolar güne yükselişle başladı", text(row, R.id.newsTitle));
        assertEquals("14.12.2026 08:15", text(row, R.id.newsDate));
        ImageView image = row.findViewById(R.id.newsImage);
        waitUntil(() -> image.getDrawable() != null);

        // A successful refresh is detected by identity: a new adapter instance must replace this
        // one.
        ListAdapter first = list.getAdapter();
        ((FragmentHome) section(activity)).onRefresh();
        waitUntil(() -> list.getAdapter() != first);

        // While failing, every API call answers 500. The refresh must then show the toast Hata and
        // leave the second adapter in place, which assertSame checks by identity.
        server.setFailing(true);
        ListAdapter second = list.getAdapter();
        ((FragmentHome) section(activity)).onRefresh();
        waitUntil(() -> "Hata".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(second, list.getAdapter());

        // The server is still failing here, which does not matter. Opening a row passes the
        // already loaded items, with the row's position and the whole list of ten.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("position", -1));
        assertEquals(10, ((ArrayList<?>) detail.getSerializableExtra("allNews")).size());
    }

    /** The latest list shows lastest(), rows as in the home list. */
    @Test
    public void latestListLoads() throws Exception {
        ListView list = list(openSection(1, FragmentLastest.class));
        // Five rows is the server's LATEST_COUNT. Row 0 carries the newest date because the server
        // sorts by creationDate, descending.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("14.12.2026 09:30", text(list.getAdapter().getView(0, null, list), R.id.newsDate));
    }

    /** The main screen stores the server's ads; rows 0, 3, 6 show one, a tap opens its link. */
    @Test
    public void adsShowOnEveryThirdRow() throws Exception {
        MainActivity activity = openSection(0, FragmentHome.class);
        // Two ads are expected in the store once the main screen opens, before the list is even
        // read.
        assertEquals(2, Helper.getAdsFromDB(activity).size());
        ListView list = list(activity);
        // Position 3 shows the ad view and position 4, below, hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.newsAds).getVisibility());
        waitUntil(() -> list.getChildCount() > 0);
        // The first child on screen is position 0. Its ad image is a .gif and is expected to load
        // as a Glide GifDrawable.
        ImageView ad = list.getChildAt(0).findViewById(R.id.newsAds);
        waitUntil(() -> ad.getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.newsAds).getVisibility());

        // Gson needs the TypeToken to know the element type, since ArrayList<Advertisement> is
        // erased at run time.
        Helper.setAdsToDB(activity, new Gson().<ArrayList<Advertisement>>fromJson(
                "[{\"image\":\"http://media-host.example/Media/Ads/7.gif\",\"url\":\"http://example.org/ad\"}]",
                new TypeToken<ArrayList<Advertisement>>() {}.getType()));
        // The row here comes from a new adapter built after the ads were stored, not from the
        // list's own adapter. With a single stored ad, row 6 is expected to open that ad's link.
        NewsListAdapter adapter = new NewsListAdapter(activity, R.layout.list_item_news, news(list));
        adapter.getView(6, null, list).findViewById(R.id.newsAds).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.org/ad", open.getDataString());

        // With an empty ad list, the ad view is expected to be hidden even on row 0.
        Helper.setAdsToDB(activity, new ArrayList<Advertisement>());
        adapter = new NewsListAdapter(activity, R.layout.list_item_news, news(list));
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.newsAds).getVisibility());
    }

    /**
     * Each item is cast to News, so an item of another type would throw ClassCastException.
     */
    static ArrayList<News> news(ListView list) {
        ArrayList<News> news = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            news.add((News) list.getAdapter().getItem(i));
        }
        return news;
    }
}
