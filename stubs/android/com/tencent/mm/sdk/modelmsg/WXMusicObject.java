// Stand-in for com.tencent.mm.sdk.modelmsg.WXMusicObject of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the music page URL content of a shared WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

  public String musicUrl;

  @Override public int type() {
    return 3;
  }
}
