/*
 * Gson mapping of the user-info response. WeChat.notifyAuth also builds it directly from openid
 * and unionid when no profile is requested. success() checks that errcode is 0.
 */
package abs.social;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微信用户
 *
 */
@SuppressWarnings("unused") public class WXUser {

  @SerializedName("openid") public String openId;
  @SerializedName("nickname") public String name;
  @SerializedName("sex") public int gender;
  @SerializedName("headimgurl") public String thumb;
  @SerializedName("country") public String country;
  @SerializedName("province") public String province;
  @SerializedName("city") public String city;
  @SerializedName("privilege") public List<String> privilege;
  @SerializedName("unionid") public String unionId;

  @SerializedName("errmsg") public String msg;
  @SerializedName("errcode") public int code;

  /**
   * Used when only the token step ran; every other field stays null or 0.
   */
  public WXUser(String openId, String unionId) {
    this.openId = openId;
    this.unionId = unionId;
  }

  public boolean success() {
    return code == 0;
  }
}
