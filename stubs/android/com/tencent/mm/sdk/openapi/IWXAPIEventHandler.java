// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the old WeChat SDK (libammsdk.jar),
// which no registry serves: receives what IWXAPI.handleIntent finds in the entry activity's intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}
