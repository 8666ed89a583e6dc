/*
 * Shows one Magazine taken from the "object" extra: its title as the screen title and in the title
 * view, its creation date reformatted, and a cover that Glide loads from an address built from the
 * issue id.
 */
package com.rennolin.haber.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennolin.haber.R;
import com.rennolin.haber.rest.model.Magazine;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One magazine issue: its title, date and cover.
 */
public class MagazineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine);
        Magazine magazine = (Magazine) getIntent().getSerializableExtra("object");
        setTitle(magazine.getTitle());
        ((TextView) findViewById(R.id.magazineTitle)).setText(magazine.getTitle());
        try {
            // Text in yyyy-MM-dd'T'HH:mm:ss form is shown as dd.MM.yyyy. If the text fails to
            // parse or is null, the stack trace is printed and the date view keeps its layout
            // text.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(magazine.getCreationDate());
            ((TextView) findViewById(R.id.magazineDate)).setText(new SimpleDateFormat("dd.MM.yyyy").format(date));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        Glide.with(this)
                .load("http://media-host.example/Media/Issue/Covers/" + magazine.getIssueId() + ".jpg")
                .into((ImageView) findViewById(R.id.magazineCover));
    }
}
