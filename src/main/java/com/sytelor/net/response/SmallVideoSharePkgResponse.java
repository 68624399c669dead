package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmallVideoSharePkgResponse implements Serializable {

	@SerializedName("packageName")
	public String packageName;
	@SerializedName("shareContext")
	public String shareContext;
	@SerializedName("shareImg")
	public String shareImg;
	@SerializedName("shareText")
	public String shareText;
	@SerializedName("shareTitle")
	public String shareTitle;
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

	public String getShareImg() {
		return shareImg;
	}

	public String getShareText() {
		return shareText;
	}

	public String getShareTitle() {
		return shareTitle;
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

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setWxAppID(String wxAppID) {
		this.wxAppID = wxAppID;
	}
}
