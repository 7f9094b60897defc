// Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the old WeChat SDK (libammsdk.jar), which no
// registry serves: a WeChat Pay request for an order the shop's server prepared (prepayId, signed).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

  public String appId;
  public String partnerId;
  public String prepayId;
  public String nonceStr;
  public String timeStamp;
  public String packageValue;
  public String sign;
  public String extData;

  @Override public int getType() {
    return 5;
  }
}
