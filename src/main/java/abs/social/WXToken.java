/*
 * Gson mapping of the OAuth access-token response. success() treats a missing errcode as success,
 * because an int field that is absent from the JSON stays 0.
 */
package abs.social;

import com.google.gson.annotations.SerializedName;

/**
 * 用户token
 *
 */
public class WXToken {

  @SerializedName("openid") public String openId;
  @SerializedName("access_token") public String accessToken;
  @SerializedName("expires_in") public int expiresIn;
  @SerializedName("refresh_token") public String refreshToken;
  @SerializedName("unionid") public String unionId;
  @SerializedName("scope") public String scope;

  @SerializedName("errmsg") public String msg;
  @SerializedName("errcode") public int code;
  //本地添加
  @SerializedName("accessMs") public long accessMs;

  public boolean success() {
    return code == 0;
  }
}
