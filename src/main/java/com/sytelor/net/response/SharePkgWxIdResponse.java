package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePkgWxIdResponse implements Serializable {

	@SerializedName("wxappsecret")
	public String wxappsecret;
	@SerializedName("wxappid")
	public String wxappid;
	@SerializedName("shareappid")
	public String shareappid;
	@SerializedName("sharecode")
	public String sharecode;
	@SerializedName("invalidshare")
	public String invalidshare;
	@SerializedName("validshare")
	public String validshare;
	@SerializedName("validpath")
	public String validpath;
	@SerializedName("articlemodel")
	public String articlemodel;
	@SerializedName("qqapkpath")
	public String qqapkpath;

	public String getArticlemodel() {
		return articlemodel;
	}

	public String getInvalidshare() {
		return invalidshare;
	}

	public String getQqapkpath() {
		return qqapkpath;
	}

	public String getShareappid() {
		return shareappid;
	}

	public String getSharecode() {
		return sharecode;
	}

	public String getValidpath() {
		return validpath;
	}

	public String getValidshare() {
		return validshare;
	}

	public String getWxappid() {
		return wxappid;
	}

	public String getWxappsecret() {
		return wxappsecret;
	}

	public void setArticlemodel(String articlemodel) {
		this.articlemodel = articlemodel;
	}

	public void setInvalidshare(String invalidshare) {
		this.invalidshare = invalidshare;
	}

	public void setQqapkpath(String qqapkpath) {
		this.qqapkpath = qqapkpath;
	}

	public void setShareappid(String shareappid) {
		this.shareappid = shareappid;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}

	public void setValidpath(String validpath) {
		this.validpath = validpath;
	}

	public void setValidshare(String validshare) {
		this.validshare = validshare;
	}

	public void setWxappid(String wxappid) {
		this.wxappid = wxappid;
	}

	public void setWxappsecret(String wxappsecret) {
		this.wxappsecret = wxappsecret;
	}
}
