// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp of the old WeChat SDK (libammsdk.jar), which no
// registry serves: WeChat's answer to a request. The stand-in WeChat packs it into the extras of the
// intent that starts the app's entry activity (toBundle) and IWXAPI.handleIntent unpacks it (fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

  public static final String KEY_TYPE = "_wxapi_command_type";
  private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
  private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
  private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_USER_CANCEL = -2;
    int ERR_AUTH_DENIED = -4;
  }

  public int errCode;
  public String errStr;
  public String transaction;

  /** Same numbers as BaseReq.getType of the request answered. */
  public abstract int getType();

  public void toBundle(Bundle bundle) {
    bundle.putInt(KEY_TYPE, getType());
    bundle.putInt(KEY_ERR_CODE, errCode);
    bundle.putString(KEY_ERR_STR, errStr);
    bundle.putString(KEY_TRANSACTION, transaction);
  }

  public void fromBundle(Bundle bundle) {
    errCode = bundle.getInt(KEY_ERR_CODE);
    errStr = bundle.getString(KEY_ERR_STR);
    transaction = bundle.getString(KEY_TRANSACTION);
  }
}
