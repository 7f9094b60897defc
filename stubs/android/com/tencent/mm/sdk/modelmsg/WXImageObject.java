// Stand-in for com.tencent.mm.sdk.modelmsg.WXImageObject of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the image (bytes or a file path) content of a shared WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

  public byte[] imageData;
  public String imagePath;

  @Override public int type() {
    return 2;
  }
}
