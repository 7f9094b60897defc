// Stand-in for com.zhihu.matisse.MimeType of Matisse (zhihu/Matisse 0.5.x), which no registry serves:
// the image types the picker may offer (this stand-in knows images only).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
  JPEG("image/jpeg"),
  PNG("image/png"),
  GIF("image/gif"),
  BMP("image/x-ms-bmp"),
  WEBP("image/webp");

  private final String mimeTypeName;

  MimeType(String mimeTypeName) {
    this.mimeTypeName = mimeTypeName;
  }

  public static Set<MimeType> ofImage() {
    return EnumSet.allOf(MimeType.class);
  }

  @Override public String toString() {
    return mimeTypeName;
  }
}
