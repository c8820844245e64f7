/*
 * Displays one image in a popup screen: the "imageUrl" string extra of the launching intent is
 * loaded by Glide into the ImageView of the popup_image layout, and the action bar title is
 * cleared so nothing appears above the image.
 */
package com.ixrobex.sourasiteverification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class PopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_image);


        getSupportActionBar().setTitle(null);
        ImageView popupImage1 = findViewById(R.id.popupImage);

// Use Glide to load the image URL passed via the intent
        Glide.with(this)
                .load(getIntent().getStringExtra("imageUrl"))
                .into(popupImage1);
    }
}
