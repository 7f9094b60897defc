// Stand-in for com.tencent.mm.sdk.modelmsg.WXTextObject of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the text content of a shared WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

  public String text;

  @Override public int type() {
    return 1;
  }
}
