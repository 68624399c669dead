package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmallVideoShareResponse implements Serializable {

	@SerializedName("ret")
	public String ret;
	@SerializedName("datas")
	public String datas;
	@SerializedName("err_code")
	public String err_code;
	@SerializedName("return_msg")
	public String return_msg;

	public String getDatas() {
		return datas;
	}

	public String getErr_code() {
		return err_code;
	}

	public String getRet() {
		return ret;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}
}
