/*
 * Holds the three payment response values that WeChat.notifyPay passes to a successful pay
 * callback.
 */
package abs.social;

public class WXPay {

  public String extData;
  public String prepayId;
  public String returnKey;

  public WXPay(String extData, String prepayId, String returnKey) {
    this.extData = extData;
    this.prepayId = prepayId;
    this.returnKey = returnKey;
  }
}
