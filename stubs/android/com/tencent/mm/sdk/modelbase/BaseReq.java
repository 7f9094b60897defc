// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the old WeChat SDK (libammsdk.jar), which no
// registry serves: a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

  public String transaction;

  /** 1 = sign-in (SendAuth), 2 = share (SendMessageToWX), 5 = pay (PayReq). */
  public abstract int getType();
}
