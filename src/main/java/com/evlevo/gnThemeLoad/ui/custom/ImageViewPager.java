/*
 * A pager adapter that creates one center-cropped ImageView per URL when the pager asks for that
 * page, loads it with Glide, and removes the view when the page is destroyed.
 */
package com.evlevo.gnThemeLoad.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per image url, loaded with Glide.
 */
public class ImageViewPager extends PagerAdapter {

    private final Context context;
    private final List<String> imageList;

    public ImageViewPager(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // The list is stored as given, so if it changes size the pager must be notified.
        return imageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is bound to the given context, so the load follows that context's lifecycle.
        Glide.with(context).load(imageList.get(position)).into(imageView);
        container.addView(imageView);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
