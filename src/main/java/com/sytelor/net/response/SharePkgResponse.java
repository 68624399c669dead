package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePkgResponse implements Serializable {

	@SerializedName("packageName")
	public String packageName;
	@SerializedName("shareContext")
	public String shareContext;
	@SerializedName("shareType")
	public String shareType;
	@SerializedName("wxAppID")
	public String wxAppID;

	public String getPackageName() {
		return packageName;
	}

	public String getShareContext() {
		return shareContext;
	}

	public String getShareType() {
		return shareType;
	}

	public String getWxAppID() {
		return wxAppID;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setShareContext(String shareContext) {
		this.shareContext = shareContext;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setWxAppID(String wxAppID) {
		this.wxAppID = wxAppID;
	}
}
