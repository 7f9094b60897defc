// Stand-in for com.tencent.mm.sdk.modelmsg.SendAuth of the old WeChat SDK (libammsdk.jar), which no
// registry serves: the WeChat sign-in request and its answer (an authorization code on success).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

  private SendAuth() {
  }

  public static class Req extends BaseReq {
    public String scope;
    public String state;

    @Override public int getType() {
      return 1;
    }
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;

    @Override public int getType() {
      return 1;
    }

    @Override public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_resp_token", code);
      bundle.putString("_wxapi_sendauth_resp_state", state);
    }

    @Override public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      code = bundle.getString("_wxapi_sendauth_resp_token");
      state = bundle.getString("_wxapi_sendauth_resp_state");
    }
  }
}
