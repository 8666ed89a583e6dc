/*
 * Robolectric tests of the news detail and share screens, both reached from the home list.
 * openDetail taps the home list's second row and takes the intent that tap started. It builds the
 * detail activity from that intent, so both tests begin from the same news item. The first test
 * checks the shown fields, the collapsed toolbar title, switching to a related item and the up
 * button. The second test carries the detail's share intent into the share activity and checks the
 * send intent that each carousel page and button produce.
 */
package com.rennolin.haber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennolin.haber.activity.MainActivity;
import com.rennolin.haber.activity.NewsDetailActivity;
import com.rennolin.haber.activity.ShareActivity;
import com.rennolin.haber.fragments.FragmentHome;
import com.rennolin.haber.rest.model.News;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class NewsDetailTest extends AppTestBase {

    /** Opens the detail of the home list's second row, as a tap does. */
    private NewsDetailActivity openDetail() throws Exception {
        MainActivity activity = openSection(0, FragmentHome.class);
        ((ListView) section(activity).getView().findViewById(R.id.list)).performItemClick(null, 1, 0);
        // performItemClick above calls the list's item-click listener for position 1 with id 0,
        // without needing a laid-out row. getNextStartedActivity then takes the started intent off
        // the shadow's queue, so later calls see the next one. The detail is built from exactly
        // what the tap sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so its views and anything
        // started in those steps are in place before the test reads them.
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail shows the tapped news; the carousel shows the others; up closes the screen. */
    @Test
    public void detailShowsNewsAndRelatedNews() throws Exception {
        NewsDetailActivity activity = openDetail();
        assertEquals("Dolar güne yükselişle başladı", text(activity, R.id.newsTitle));
        // The title is expected to carry a typeface other than the platform default, so a custom
        // font must have been applied to it.
        assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.newsTitle)).getTypeface());
        assertEquals("14.12.2026 08:15", text(activity, R.id.newsDate));
        // trim() stops leading or trailing whitespace around the description from failing the
        // check.
        assertEquals("Piyasalar haftaya hareketli başladı.", text(activity, R.id.newsDesc).trim());
        ImageView image = activity.findViewById(R.id.newsImage);
        // The image is loaded from the image host after the screen is up, so the test waits for
        // its drawable rather than reading it at once.
        waitUntil(() -> image.getDrawable() != null);

        ((AppBarLayout) activity.findViewById(R.id.appbar)).setExpanded(false, false);
        // The app bar was collapsed just above, without animation. In that state the collapsing
        // toolbar is expected to show the news title.
        CollapsingToolbarLayout collapsing = activity.findViewById(R.id.collapsing_toolbar);
        waitUntil(() -> "Dolar güne yükselişle başladı".equals(String.valueOf(collapsing.getTitle())));

        RecyclerView related = activity.findViewById(R.id.relatedNewsListView);
        // Related items fill the RecyclerView later than the main fields, so the test waits for a
        // first child.
        waitUntil(() -> related.getChildCount() > 0);
        View item = related.getChildAt(0);
        // The title is read before the click, because the click is expected to replace the shown
        // news with this item. The detail title must then equal it.
        String title = ((TextView) item.findViewById(R.id.shopTitle)).getText().toString();
        item.performClick();
        waitUntil(() -> title.equals(text(activity, R.id.newsTitle)));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow is an ImageButton child of the Toolbar with no id of its own, so every
        // ImageButton child is clicked. Any other ImageButton in the toolbar would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // isFinishing turns true once finish() has been called, which is what the up button is
        // expected to lead to.
        assertTrue(activity.isFinishing());
    }

    /** The share screen sends the page in view, to the chosen app. */
    @Test
    public void shareSendsPageInView() throws Exception {
        NewsDetailActivity detail = openDetail();
        // The floating button starts the share screen. The intent it sent is reused below to build
        // ShareActivity twice.
        detail.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The news travels as a Serializable extra under the key object, and its title builds the
        // expected texts.
        News news = (News) intent.getSerializableExtra("object");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        CarouselView carousel = share.findViewById(R.id.carouselView);
        // The carousel gets its adapter only once its pages are ready, so the test waits for it.
        // Four pages are expected for this news.
        waitUntil(() -> carousel.getAdapter() != null);
        assertEquals(4, carousel.getAdapter().getCount());

        // Page i is shared through button i, so each index of these arrays fixes the page, target
        // package, MIME type and text together. A null package means the send intent names no app.
        int[] buttons = {R.id.shareWhatsapp, R.id.shareFacebook, R.id.shareTwitter, R.id.shareOther};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.twitter.android", null};
        String[] types = {"text/plain", "image/*", "image/*", "text/*"};
        // Pages 2 and 3 share the title, a blank line and then the description.
        String text = news.getTitle() + "\n\nPiyasalar haftaya hareketli başladı.";
        // Page 0 shares a lead-in line, the title and the news link; page 1 shares the title
        // alone.
        String[] texts = {"Haberi bu linkten okuyabilirsin: \n\n" + news.getTitle()
                + "\n\nhttp://haberportal.example/News/Index/102/dolar-gune-yukselisle-basladi", news.getTitle(), text, text};
        for (int page = 0; page < 4; page++) {
            // With smoothScroll false the page changes at once, so the following click sees the
            // new page in view.
            carousel.setCurrentItem(page, false);
            share.findViewById(buttons[page]).performClick();
            // Every share goes through an ACTION_CHOOSER intent, whose EXTRA_INTENT holds the
            // actual ACTION_SEND.
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[page], send.getPackage());
            assertEquals(types[page], send.getType());
            assertEquals(texts[page], send.getStringExtra(Intent.EXTRA_TEXT).trim());
            // Only the image pages, 1 and 2, attach a stream, whose file must exist with content.
            // Pages 0 and 3 send text alone.
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            if (page == 1 || page == 2) {
                assertTrue(new File(stream.getPath()).length() > 0);
            } else {
                assertNull(stream);
            }
        }

        // Before its image has arrived the screen has no pages, and shares the link.
        ShareActivity early = Robolectric.buildActivity(ShareActivity.class, intent).create().get();
        // Only create() runs for this second share screen. Its Other button is expected to send
        // the same text/plain link message as page 0 above.
        early.findViewById(R.id.shareOther).performClick();
        Intent send = shadowOf(early).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(texts[0], send.getStringExtra(Intent.EXTRA_TEXT).trim());
    }
}
