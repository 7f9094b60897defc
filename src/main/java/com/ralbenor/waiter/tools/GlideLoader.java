package com.ralbenor.waiter.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader (HomeFM): each page's path is an ad image URL, loaded with Glide.
 */
public class GlideLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide ties the load to the context's lifecycle; path is handed to Glide as given, here
        // an ad image URL.
        Glide.with(context).load(path).into(imageView);
    }
}
