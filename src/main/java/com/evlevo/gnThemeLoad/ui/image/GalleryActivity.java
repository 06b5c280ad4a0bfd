/*
 * Shows one road's images as full-screen pages. onCreate uses the title extra as the window title
 * and hands the intent's string list of images to an ImageViewPager adapter on the gallery pager,
 * so each list entry becomes one page.
 */
package com.evlevo.gnThemeLoad.ui.image;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.evlevo.gnThemeLoad.R;
import com.evlevo.gnThemeLoad.ui.custom.ImageViewPager;

/**
 * Full-screen pages of a road's images, titled with the road's name.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        setTitle(getIntent().getStringExtra("INTENT_EXTRA_IMAGE_TITLE"));

        ViewPager viewPager = findViewById(R.id.gallery_vp);
        viewPager.setAdapter(new ImageViewPager(this, getIntent().getStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST")));
    }
}
