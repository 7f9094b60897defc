// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the web page URL content of a shared WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

  public String webpageUrl;

  @Override public int type() {
    return 5;
  }
}
