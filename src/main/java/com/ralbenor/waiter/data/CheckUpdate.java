/*
 * App update record with version name, version number, download URL, platform, status and
 * force-update type, filled by Gson from the keys shown. The int fields stay 0 when their key is
 * absent from the JSON.
 */
package com.ralbenor.waiter.data;

import com.google.gson.annotations.SerializedName;

public class CheckUpdate {
	@SerializedName("createTime")
	public String createTime;
	@SerializedName("forceUpdateType")
	public int forceUpdateType;
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("number")
	public int number;
	@SerializedName("platform")
	public String platform;
	@SerializedName("remark")
	public String remark;
	@SerializedName("status")
	public int status;
	@SerializedName("title")
	public String title;
	@SerializedName("updateTime")
	public String updateTime;
	@SerializedName("url")
	public String url;
	@SerializedName("version")
	public String version;
}
