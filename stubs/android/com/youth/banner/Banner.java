// Stand-in for com.youth.banner.Banner of the Banner library (youth5201314/banner 1.4.x), which no
// registry serves: a ViewPager with one ImageView per image (filled through the ImageLoader), a row
// of dots for style 1 (circle indicator), click reports with the 0-based position, and auto-play
// every delayTime ms while more than one image is shown.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

  /** setBannerStyle value that shows the dots. */
  private static final int CIRCLE_INDICATOR = 1;

  private final ViewPager pager;
  private final LinearLayout indicator;
  private final List<ImageView> pages = new ArrayList<>();
  private List<?> images = new ArrayList<>();
  private ImageLoader imageLoader;
  private OnBannerListener listener;
  private int bannerStyle;
  private int delayTime = 2000;

  private final Runnable autoPlay = new Runnable() {
    @Override public void run() {
      if (pages.size() > 1) {
        // Going past the last image sets item 0, so the pager scrolls back over every page in
        // between. The Banner library instead loops forward through extra wrap-around pages, and
        // it pauses this timer while the banner is touched, which this stub does not.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
        postDelayed(this, delayTime);
      }
    }
  };

  public Banner(Context context) {
    this(context, null);
  }

  public Banner(Context context, AttributeSet attrs) {
    super(context, attrs);
    pager = new ViewPager(context);
    addView(pager, new LayoutParams(-1, -1));
    indicator = new LinearLayout(context);
    int pad = dp(8);
    indicator.setPadding(pad, pad, pad, pad);
    addView(indicator, new LayoutParams(-1, -2, Gravity.BOTTOM));
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
          indicator.getChildAt(i).setSelected(i == position);
        }
      }
    });
  }

  public Banner setBannerStyle(int bannerStyle) {
    this.bannerStyle = bannerStyle;
    return this;
  }

  public Banner setImageLoader(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
    return this;
  }

  public Banner setImages(List<?> images) {
    this.images = images;
    return this;
  }

  public Banner setDelayTime(int delayTime) {
    this.delayTime = delayTime;
    return this;
  }

  /** 5 = left, 6 = center, 7 = right. */
  public Banner setIndicatorGravity(int type) {
    indicator.setGravity(type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    return this;
  }

  public Banner setOnBannerListener(OnBannerListener listener) {
    this.listener = listener;
    return this;
  }

  /** Builds the pages and dots from the images given so far and starts auto-play. */
  public Banner start() {
    pages.clear();
    indicator.removeAllViews();
    for (int i = 0; i < images.size(); i++) {
      final int position = i;
      ImageView imageView = imageLoader.createImageView(getContext());
      imageLoader.displayImage(getContext(), images.get(i), imageView);
      imageView.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) listener.OnBannerClick(position);
        }
      });
      pages.add(imageView);
      LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
      dotParams.leftMargin = dotParams.rightMargin = dp(3);
      indicator.addView(dot(), dotParams);
    }
    // Only style 1 shows an indicator in this stub. The library's number and title styles (2 to 5)
    // show nothing here, while the library draws a page number or titles for them.
    indicator.setVisibility(bannerStyle == CIRCLE_INDICATOR && pages.size() > 1 ? VISIBLE : GONE);
    pager.setAdapter(new PagerAdapter() {
      @Override public int getCount() {
        return pages.size();
      }

      @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
      }

      @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    if (!pages.isEmpty()) indicator.getChildAt(0).setSelected(true);
    startAutoPlay();
    return this;
  }

  public void startAutoPlay() {
    removeCallbacks(autoPlay);
    postDelayed(autoPlay, delayTime);
  }

  public void stopAutoPlay() {
    removeCallbacks(autoPlay);
  }

  private View dot() {
    GradientDrawable on = new GradientDrawable();
    on.setShape(GradientDrawable.OVAL);
    on.setColor(Color.WHITE);
    GradientDrawable off = new GradientDrawable();
    off.setShape(GradientDrawable.OVAL);
    off.setColor(0x88FFFFFF);
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_selected}, on);
    states.addState(new int[0], off);
    View dot = new View(getContext());
    dot.setBackground(states);
    return dot;
  }

  private int dp(int value) {
    return Math.round(value * getResources().getDisplayMetrics().density);
  }
}
