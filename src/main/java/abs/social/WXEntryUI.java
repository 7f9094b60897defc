/*
 * Invisible activity that the WeChat SDK opens to deliver results. onCreate and onNewIntent hand
 * the intent to the shared WeChat instance's handleIntent with this activity as handler, then
 * finish. onResp sends payment responses straight to notifyPay. Other responses are sorted by
 * error code and by response type (login or share) into WeChat's notify methods, with a local
 * result code and a resource message.
 */
package abs.social;

import abs.kit.KitResources;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryUI extends Activity implements IWXAPIEventHandler {

  //响应类型：授权登录 / 分享
  private static final int RETURN_MSG_TYPE_LOGIN = 1;
  private static final int RETURN_MSG_TYPE_SHARE = 2;

  //回调结果码
  private static final int SUCCESS = 0;
  /**
   * Local result codes passed to notifyShare and notifyAuthFailure; notifyShare treats only
   * SUCCESS (0) as a success.
   */
  private static final int CANCEL = 1;
  private static final int REFUSE = 2;
  private static final int FAILURE = 3;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Nothing is shown by this activity, so it finishes as soon as the intent has been handed
    // over.
    WeChat.get(this).handleIntent(getIntent(), this);
    finish();
  }

  @Override @Instrumented protected void onNewIntent(Intent intent) {
    VdsAgent.onNewIntent(this, intent);
    super.onNewIntent(intent);
    // setIntent makes the getIntent call on the next line return the new intent rather than the
    // one the activity was first started with.
    setIntent(intent);
    WeChat.get(this).handleIntent(getIntent(), this);
    finish();
  }

  @Override public void onReq(BaseReq baseReq) {
    finish();
  }

  @Override public void onResp(BaseResp baseResp) {
    // Payment responses are checked before the error-code switch, so their raw errCode reaches
    // notifyPay unchanged.
    if (baseResp instanceof PayResp) {
      PayResp pay = (PayResp) baseResp;
      WeChat.get(this).notifyPay(pay.errCode, pay.prepayId, pay.extData, pay.returnKey);
      return;
    }
    switch (baseResp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
          // The cast relies on a type-1 response being a SendAuth.Resp; its code is what
          // notifyAuth exchanges for a token.
          WeChat.get(WXEntryUI.this).notifyAuth(((SendAuth.Resp) baseResp).code);
        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
          WeChat.get(this).notifyShare(SUCCESS,
              KitResources.string(this, "abs_share_success"));
        }
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
          WeChat.get(this)
              .notifyAuthFailure(CANCEL,
                  KitResources.string(this, "abs_auth_cancel"));
        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
          WeChat.get(this)
              .notifyShare(CANCEL,
                  KitResources.string(this, "abs_share_cancel"));
        }
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
          WeChat.get(this)
              .notifyAuthFailure(REFUSE,
                  KitResources.string(this, "abs_auth_refuse"));
        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
          WeChat.get(this)
              .notifyShare(REFUSE,
                  KitResources.string(this, "abs_share_refuse"));
        }
        break;
      // Any other errCode counts as FAILURE. A response whose type is neither 1 nor 2 produces no
      // notification in any branch.
      default:
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
          WeChat.get(this)
              .notifyAuthFailure(FAILURE,
                  KitResources.string(this, "abs_unknow_failure"));
        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
          WeChat.get(this)
              .notifyShare(FAILURE,
                  KitResources.string(this, "abs_unknow_failure"));
        }
        break;
    }
  }
}
