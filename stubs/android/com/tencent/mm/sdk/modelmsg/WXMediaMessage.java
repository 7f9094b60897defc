// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage of the old WeChat SDK (libammsdk.jar), which
// no registry serves: a shared message (title, description, JPEG thumbnail, one media object).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

  /** The content of a message; type(): 1 text, 2 image, 3 music, 4 video, 5 web page. */
  public interface IMediaObject {
    int type();
  }

  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  public final void setThumbImage(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    thumbData = out.toByteArray();
  }

  public final int getType() {
    return mediaObject == null ? 0 : mediaObject.type();
  }
}
