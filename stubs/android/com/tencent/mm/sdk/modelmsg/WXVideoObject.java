// Stand-in for com.tencent.mm.sdk.modelmsg.WXVideoObject of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the video page URL content of a shared WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

  public String videoUrl;

  @Override public int type() {
    return 4;
  }
}
