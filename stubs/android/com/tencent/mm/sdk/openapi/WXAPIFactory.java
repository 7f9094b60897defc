// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK (libammsdk.jar), which no
// registry serves. WeChat (sign-in, share, pay) is an outside app, so this is a plain stand-in that
// answers as the WeChat app would: sendReq(req) starts the app's entry activity,
// <package>.wxapi.WXEntryActivity for sign-in/share and <package>.wxapi.WXPayEntryActivity for pay
// (FLAG_ACTIVITY_NEW_TASK), with the answer packed in the intent extras; handleIntent(intent, handler)
// unpacks it and calls handler.onResp(resp) (SendAuth.Resp, SendMessageToWX.Resp or PayResp).
//
// Test hooks — the answer is set by the static fields below and read when sendReq runs:
//   payErrCode   (default ERR_USER_CANCEL: NOT paid). Only a test marks a payment paid, with
//                WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
//   authErrCode  (default ERR_USER_CANCEL) and authCode (the code a successful sign-in returns);
//   shareErrCode (default ERR_OK).
// The app is reported installed and supporting every API (timeline share included).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

  public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
  public static int authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
  public static String authCode;
  public static int shareErrCode = BaseResp.ErrCode.ERR_OK;

  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId) {
    return new StandInApi(context);
  }

  private static class StandInApi implements IWXAPI {
    private final Context context;

    StandInApi(Context context) {
      this.context = context;
    }

    @Override public boolean registerApp(String appId) {
      return true;
    }

    @Override public boolean isWXAppInstalled() {
      return true;
    }

    @Override public boolean isWXAppSupportAPI() {
      return true;
    }

    @Override public int getWXAppSupportAPI() {
      return 0x21020001;
    }

    @Override public boolean sendReq(BaseReq req) {
      BaseResp resp;
      String entry = ".wxapi.WXEntryActivity";
      if (req instanceof SendAuth.Req) {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = authErrCode;
        auth.code = authErrCode == BaseResp.ErrCode.ERR_OK ? authCode : null;
        auth.state = ((SendAuth.Req) req).state;
        resp = auth;
      } else if (req instanceof SendMessageToWX.Req) {
        resp = new SendMessageToWX.Resp();
        resp.errCode = shareErrCode;
      } else if (req instanceof PayReq) {
        PayResp pay = new PayResp();
        pay.errCode = payErrCode;
        pay.prepayId = ((PayReq) req).prepayId;
        pay.extData = ((PayReq) req).extData;
        resp = pay;
        entry = ".wxapi.WXPayEntryActivity";
      } else {
        return false;
      }
      resp.transaction = req.transaction;
      Bundle extras = new Bundle();
      resp.toBundle(extras);
      Intent intent = new Intent()
          .setClassName(context.getPackageName(), context.getPackageName() + entry)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtras(extras);
      context.startActivity(intent);
      return true;
    }

    @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      Bundle extras = intent.getExtras();
      if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
        return false;
      }
      BaseResp resp;
      switch (extras.getInt(BaseResp.KEY_TYPE)) {
        case 1:
          resp = new SendAuth.Resp();
          break;
        case 2:
          resp = new SendMessageToWX.Resp();
          break;
        case 5:
          resp = new PayResp();
          break;
        // The SDK passes requests sent from WeChat to handler.onReq. Here onReq is never called,
        // and other types give false.
        default:
          return false;
      }
      resp.fromBundle(extras);
      handler.onResp(resp);
      return true;
    }
  }
}
