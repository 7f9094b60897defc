/*
 * Carries a merchant's certification data as strings: bank account, business licence, legal-person
 * identity, contact details, industry code and store photos. Gson fills the fields from JSON, and
 * several fields accept two key spellings through alternate names. The Parcelable side lets an
 * instance pass between Android components. writeToParcel writes the 34 fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ralbenor.waiter.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Certification implements Parcelable {

	/**
	 * Every field is a public String. A key missing from the JSON leaves its field null, and null
	 * survives a trip through a Parcel.
	 */
	@SerializedName("account")
	public String account;//银行账号
	@SerializedName("accountName")
	public String accountName;//银行账户名
	@SerializedName("bankCode")
	public String bankCode;//银行code
	@SerializedName("businessScope")
	public String businessScope;//经营范围
	@SerializedName("city")
	public String city;//营业执照市
	@SerializedName("contactMobile")
	public String contactMobile;//联系人电话
	@SerializedName("contactName")
	public String contactName;//联系人姓名
	@SerializedName("contractDate")
	public String contractDate;//合同生效日期
	/**
	 * Gson accepts either "mchtAddr" or "enterpriseAddress" for this field; if one JSON object
	 * carries both, the one processed last is kept. The same rule holds for every field declared
	 * with alternate names.
	 */
	@SerializedName(value = "mchtAddr", alternate = { "enterpriseAddress" })
	public String enterpriseAddress;//营业执照地址
	@SerializedName(value = "area", alternate = { "enterpriseArea" })
	public String enterpriseArea;//营业执照区
	@SerializedName("enterpriseAreaId")
	public String enterpriseAreaId;//营业执照区ID
	@SerializedName(value = "mchtName", alternate = { "enterpriseName" })
	public String enterpriseName;//商户全称
	@SerializedName(value = "mchtShortName", alternate = { "enterpriseSortName" })
	public String enterpriseSortName;//商户简称
	@SerializedName("id")
	public String id;//商户编码
	@SerializedName("legalIdExpire")
	public String legalIdExpire;//法人证件有效期
	@SerializedName("legalIdExpiredTime")
	public String legalIdExpiredTime;//法人证件过期有效时间
	@SerializedName(value = "legal", alternate = { "legalPerson" })
	public String legalPerson;//法人名字
	@SerializedName(value = "legalIdNo", alternate = { "legalPersonIdcard" })
	public String legalPersonIdcard;//法人身份证
	@SerializedName("legalPersonIdcardBack")
	public String legalPersonIdcardBack;//法人身份证地址（反面）
	@SerializedName("legalPersonIdcardPositive")
	public String legalPersonIdcardPositive;//法人身份证地址（正面）
	@SerializedName("legalPic")
	public String legalPic;
	@SerializedName("mccId")
	public String mccId;//行业编码
	@SerializedName("mccName")
	public String mccName;//行业名称
	@SerializedName("openBranch")
	public String openBranch;//开户支行
	/**
	 * The licence number arrives as "bizLicense" or "openingPermit", while its picture under
	 * "openingPermitPic" is a separate key with no alternate.
	 */
	@SerializedName(value = "bizLicense", alternate = { "openingPermit" })
	public String openingPermit;//营业执照号
	@SerializedName("openingPermitPic")
	public String openingPermitPic;//营业执照
	@SerializedName("province")
	public String province;//营业执照省
	@SerializedName("servicePhone")
	public String servicePhone;//客服电话
	@SerializedName("settIdNo")
	public String settIdNo;//结算人身份证
	@SerializedName("storeInnerPic")
	public String storeInnerPic;//店铺内部照片
	@SerializedName("storePic")
	public String storePic;//店铺照片
	@SerializedName("updatetime")
	public String updatetime;//更新时间
	@SerializedName("bankProvince")
	public String bankProvince;//银行开户省
	@SerializedName("bankCity")
	public String bankCity;//银行开户市

	/**
	 * Declared explicitly because adding the Parcel constructor removes Java's implicit default
	 * constructor, and code that creates an empty instance needs this one.
	 */
	public Certification() {
		super();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.account);
		dest.writeString(this.accountName);
		dest.writeString(this.bankCode);
		dest.writeString(this.businessScope);
		dest.writeString(this.city);
		dest.writeString(this.contactMobile);
		dest.writeString(this.contactName);
		dest.writeString(this.contractDate);
		dest.writeString(this.enterpriseAddress);
		dest.writeString(this.enterpriseArea);
		dest.writeString(this.enterpriseAreaId);
		dest.writeString(this.enterpriseName);
		dest.writeString(this.enterpriseSortName);
		dest.writeString(this.id);
		dest.writeString(this.legalIdExpire);
		dest.writeString(this.legalIdExpiredTime);
		dest.writeString(this.legalPerson);
		dest.writeString(this.legalPersonIdcard);
		dest.writeString(this.legalPersonIdcardBack);
		dest.writeString(this.legalPersonIdcardPositive);
		dest.writeString(this.legalPic);
		dest.writeString(this.mccId);
		dest.writeString(this.mccName);
		dest.writeString(this.openBranch);
		dest.writeString(this.openingPermit);
		dest.writeString(this.openingPermitPic);
		dest.writeString(this.province);
		dest.writeString(this.servicePhone);
		dest.writeString(this.settIdNo);
		dest.writeString(this.storeInnerPic);
		dest.writeString(this.storePic);
		dest.writeString(this.updatetime);
		dest.writeString(this.bankProvince);
		dest.writeString(this.bankCity);
	}

	/**
	 * Reads in the order writeToParcel wrote. Swapping two lines raises no error but puts each
	 * value into the other field; for example, account and accountName would trade contents.
	 */
	protected Certification(final Parcel in) {
		this.account = in.readString();
		this.accountName = in.readString();
		this.bankCode = in.readString();
		this.businessScope = in.readString();
		this.city = in.readString();
		this.contactMobile = in.readString();
		this.contactName = in.readString();
		this.contractDate = in.readString();
		this.enterpriseAddress = in.readString();
		this.enterpriseArea = in.readString();
		this.enterpriseAreaId = in.readString();
		this.enterpriseName = in.readString();
		this.enterpriseSortName = in.readString();
		this.id = in.readString();
		this.legalIdExpire = in.readString();
		this.legalIdExpiredTime = in.readString();
		this.legalPerson = in.readString();
		this.legalPersonIdcard = in.readString();
		this.legalPersonIdcardBack = in.readString();
		this.legalPersonIdcardPositive = in.readString();
		this.legalPic = in.readString();
		this.mccId = in.readString();
		this.mccName = in.readString();
		this.openBranch = in.readString();
		this.openingPermit = in.readString();
		this.openingPermitPic = in.readString();
		this.province = in.readString();
		this.servicePhone = in.readString();
		this.settIdNo = in.readString();
		this.storeInnerPic = in.readString();
		this.storePic = in.readString();
		this.updatetime = in.readString();
		this.bankProvince = in.readString();
		this.bankCity = in.readString();
	}

	/**
	 * Android finds this creator by the field name CREATOR when rebuilding a Certification from a
	 * Parcel, so the name and its public static modifiers must stay.
	 */
	public static final Creator<Certification> CREATOR = new Creator<Certification>() {
		@Override
		public Certification createFromParcel(final Parcel source) {
			return new Certification(source);
		}

		@Override
		public Certification[] newArray(final int size) {
			// Returns an array of the requested size filled with nulls, used when an array of
			// Certification is unparcelled.
			return new Certification[size];
		}
	};
}
