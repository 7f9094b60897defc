/*
 * Coupon batch with count, face value, validity window, status, type and version, filled by Gson.
 * face is read as a float, and the int fields default to 0 when absent.
 */
package com.ralbenor.waiter.data;

import com.google.gson.annotations.SerializedName;

public class Coupon {
	@SerializedName("count")
	public int count;//数量
	@SerializedName("createTime")
	public String createTime;
	@SerializedName("createUserId")
	public String createUserId;
	@SerializedName("endTime")
	public String endTime;
	@SerializedName("face")
	public float face;//面值
	@SerializedName("id")
	public String id;
	@SerializedName("startTime")
	public String startTime;
	@SerializedName("status")
	public int status;
	@SerializedName("type")
	public int type;
	@SerializedName("version")
	public int version;
}
