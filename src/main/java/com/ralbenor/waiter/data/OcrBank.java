/*
 * Bank-card OCR result parsed by Gson from capitalized keys. The error key is spelled "ErrroCode",
 * so any other spelling leaves errroCode at 0.
 */
package com.ralbenor.waiter.data;

import com.google.gson.annotations.SerializedName;

public class OcrBank {
	@SerializedName("ErrroCode")
	public int errroCode;
	@SerializedName("BankCode")
	public String bankCode;
	@SerializedName("CardName")
	public String cardName;
	@SerializedName("BankName")
	public String bankName;
	@SerializedName("CardNum")
	public String cardNum;
	@SerializedName("CardType")
	public String cardType;

}
