// Stand-in for com.youth.banner.loader.ImageLoader of the Banner library (youth5201314/banner 1.4.x),
// which no registry serves: makes the ImageView of one banner page and fills it from a path/URL.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

  public ImageView createImageView(Context context) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    return imageView;
  }

  public abstract void displayImage(Context context, Object path, ImageView imageView);
}
