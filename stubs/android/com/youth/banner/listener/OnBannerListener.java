// Stand-in for com.youth.banner.listener.OnBannerListener of the Banner library (youth5201314/banner 1.4.x),
// which no registry serves: the click callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

  /** @param position 0-based index of the clicked image in the list given to setImages */
  void OnBannerClick(int position);
}
