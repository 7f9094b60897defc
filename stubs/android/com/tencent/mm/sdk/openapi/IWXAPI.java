// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the app's handle on WeChat (see WXAPIFactory for how the stand-in answers).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

  boolean registerApp(String appId);

  boolean isWXAppInstalled();

  boolean isWXAppSupportAPI();

  int getWXAppSupportAPI();

  boolean sendReq(BaseReq req);

  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
