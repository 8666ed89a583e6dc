/*
 * Shows a news item passed in the launching intent as a four-page carousel of share previews, then
 * sends the previewed form to another app. processIntent reads the item and asks Glide for its
 * picture. Only when the bitmap arrives does setLayouts give the carousel its listener and page
 * count, so every page is built after newsBitmap is set. Each share button goes through onClick to
 * prepareShareIntent, which picks the payload from the page in view and, for image pages, writes
 * the bitmap to a file through getLocalBitmapUri. selectedNews, newsBitmap and carouselView are
 * the state these steps share.
 */
package com.rennolin.haber.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rennolin.haber.R;
import com.rennolin.haber.rest.model.News;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate, through the generated
     * binding class, so they are null before that call.
     */
    @BindView(R.id.tempImage)
    ImageView tempImage;
    @BindView(R.id.shareWhatsapp)
    LinearLayout shareWhatsapp;
    @BindView(R.id.shareFacebook)
    LinearLayout shareFacebook;
    @BindView(R.id.shareTwitter)
    LinearLayout shareTwitter;
    @BindView(R.id.shareOther)
    LinearLayout shareOther;
    Toast toast = null;
    /**
     * Set by processIntent from the intent extras; every page builder and every share branch reads
     * it.
     */
    News selectedNews;
    /**
     * Holds the picture kept by the Glide callback; the carousel gets no pages until this is
     * assigned, so image pages see the loaded bitmap.
     */
    Bitmap newsBitmap = null;

    //CAROUSEL
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            return getSuitableView(position);
        }
    };
    /**
     * Looked up in setLayouts rather than bound, so it stays null until the image has loaded.
     */
    CarouselView carouselView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        toast = Toast.makeText(ShareActivity.this, "", Toast.LENGTH_SHORT);

        // Binding must come before processIntent and the listener calls, which use tempImage and
        // the four share layouts.
        ButterKnife.bind(ShareActivity.this);
        // The up button this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        processIntent(getIntent());

        shareWhatsapp.setOnClickListener(this);
        shareFacebook.setOnClickListener(this);
        shareTwitter.setOnClickListener(this);
        shareOther.setOnClickListener(this);
    }

    /**
     * Maps each of the four share layouts to a share style; clicks from any other view fall
     * through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareWhatsapp:
                prepareShareIntent(SHARE_STYLE.WHATSAPP);
                break;
            case R.id.shareFacebook:
                prepareShareIntent(SHARE_STYLE.FACEBOOK);
                break;
            case R.id.shareTwitter:
                prepareShareIntent(SHARE_STYLE.TWITTER);
                break;
            case R.id.shareOther:
                prepareShareIntent(SHARE_STYLE.OTHER);
                break;
        }
    }

    /**
     * Returns without effect when there is no intent or no extras, leaving selectedNews and the
     * carousel unset. Otherwise it reads the serialized News under the key object and requests its
     * picture, whose address is built from the news id followed by .jpg.
     */
    private void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        selectedNews = (News) bundle.getSerializable("object");
        setTitle("Paylaş");
        final String imageUrl = "http://haberportal.example/Media/News/" + selectedNews.getNewId() + ".jpg";
        // Glide decodes the download to a Bitmap and caches it on disk; because the override below
        // does not call super, the bitmap is kept in newsBitmap rather than set on tempImage.
        Glide
                .with(ShareActivity.this)
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new BitmapImageViewTarget(tempImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                        // The bitmap must be stored before setLayouts, since setting the page
                        // count lets the carousel build pages that read newsBitmap.
                        newsBitmap = resource;
                        setLayouts();
                    }

                    // On failure setLayouts never runs, so carouselView stays null and no preview
                    // pages appear.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }

    /**
     * Returns the preview for a page: 0 the article link, 1 image and title, 2 image, title and
     * description, 3 title and description; any other position returns null. These four shapes
     * match the branches in prepareShareIntent, and descriptions stored as HTML are shown as plain
     * text through Html.fromHtml.
     */
    private View getSuitableView(int position) {
        View myView = null;
        if (position == 0) {
            myView = getLayoutInflater().inflate(R.layout.carousel_item_link, null);
            TextView carouselTitle = (TextView) myView.findViewById(R.id.carousel_title);
            carouselTitle.setText("Link olarak paylaş");

            TextView carouselLink = (TextView) myView.findViewById(R.id.carousel_desc);
            // The link is the site address plus the news id and slug; prepareShareIntent builds
            // the same string, so the two must change together.
            String newsURL = "http://haberportal.example/News/Index/" + selectedNews.getNewId() + "/" + selectedNews.getSlug();
            carouselLink.setText(newsURL);
        } else if (position == 1) {
            myView = getLayoutInflater().inflate(R.layout.carousel_item_image_title, null);
            ImageView carouselImage = (ImageView) myView.findViewById(R.id.carousel_image);
            carouselImage.setImageBitmap(newsBitmap);
            TextView carouselTitle = (TextView) myView.findViewById(R.id.carousel_title);
            carouselTitle.setText(selectedNews.getTitle());

        } else if (position == 2) {
            myView = getLayoutInflater().inflate(R.layout.carousel_item_image_title_desc, null);
            ImageView carouselImage = (ImageView) myView.findViewById(R.id.carousel_image);
            carouselImage.setImageBitmap(newsBitmap);
            TextView carouselTitle = (TextView) myView.findViewById(R.id.carousel_title);
            carouselTitle.setText(selectedNews.getTitle());
            TextView carouselDesc = (TextView) myView.findViewById(R.id.carousel_desc);
            carouselDesc.setText(Html.fromHtml(selectedNews.getDescription()).toString());
        } else if (position == 3) {
            myView = getLayoutInflater().inflate(R.layout.carousel_item_title_desc, null);
            TextView carouselTitle = (TextView) myView.findViewById(R.id.carousel_title);
            carouselTitle.setText(selectedNews.getTitle());
            TextView carouselDesc = (TextView) myView.findViewById(R.id.carousel_desc);
            carouselDesc.setText(Html.fromHtml(selectedNews.getDescription()).toString());
        }
        return myView;
    }

    /**
     * Runs only from the Glide success callback; the page count of 4 must match the positions
     * getSuitableView handles.
     */
    private void setLayouts() {
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        carouselView.setViewListener(viewListener);
        carouselView.setPageCount(4);
    }

    /**
     * Builds an ACTION_SEND intent and shows it in a system chooser. Each named style pins one
     * fixed app package so only that app can receive it; OTHER sets no package and leaves the
     * choice to the chooser.
     */
    private void prepareShareIntent(SHARE_STYLE shareStyle) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        if (shareStyle == SHARE_STYLE.WHATSAPP) {
            intent.setPackage("com.whatsapp");
        } else if (shareStyle == SHARE_STYLE.FACEBOOK) {
            intent.setPackage("com.facebook.katana");
        } else if (shareStyle == SHARE_STYLE.TWITTER) {
            intent.setPackage("com.twitter.android");
        }

        // The page in view decides the payload; with no pages yet (the image has not arrived or
        // failed), the link is sent. Page 3 and any other position fall to the final text-only
        // branch.
        int currentPosition = carouselView == null ? 0 : carouselView.getCurrentItem();
        if (currentPosition == 0) {
            String newsURL = "http://haberportal.example/News/Index/" + selectedNews.getNewId() + "/" + selectedNews.getSlug();
            // For page 0 the text reads: the fixed lead-in, a blank line, the title, a blank line,
            // then the link.
            String shareString = "Haberi bu linkten okuyabilirsin: \n\n" + selectedNews.getTitle() + "\n\n" + newsURL;
            intent.putExtra(Intent.EXTRA_TEXT, shareString);
            intent.setType("text/plain");
        } else if (currentPosition == 1) {
            // Image pages send a PNG copy of the bitmap, written to a file, as the stream; without
            // that file they send their text alone.
            Uri imageUri = getLocalBitmapUri(newsBitmap);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_TEXT, selectedNews.getTitle());
            intent.setType(imageUri != null ? "image/*" : "text/plain");
        } else if (currentPosition == 2) {
            Uri imageUri = getLocalBitmapUri(newsBitmap);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_TEXT, selectedNews.getTitle() + "\n\n" + Html.fromHtml(selectedNews.getDescription()).toString());
            intent.setType(imageUri != null ? "image/*" : "text/plain");
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, selectedNews.getTitle() + "\n\n" + Html.fromHtml(selectedNews.getDescription()).toString());
            // Text-only pages use the broad text type, unlike page 0 and the image fallbacks,
            // which use text/plain.
            intent.setType("text/*");
        }
        // The read grant covers the stream URI placed in the extras by the image branches.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Paylaş"));
    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures directory under a name stamped
     * with the current time in milliseconds, so each share makes a new file, and returns a file
     * URI for it. PNG is lossless, so the encoder ignores the quality value 90.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                // A failure on close is only logged, and the URI is still returned.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the file cannot be opened, the URI stays null and the page is shared as text.
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * The home item is the up arrow enabled in onCreate; it closes this screen instead of
     * navigating to a parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private enum SHARE_STYLE {WHATSAPP, FACEBOOK, TWITTER, OTHER}
}
