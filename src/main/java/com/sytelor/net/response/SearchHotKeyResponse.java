/*
 * Maps a reply whose datas key is a JSON array of plain strings, next to the usual three status
 * strings. Gson keeps the array order, and JSON numbers in the array become their literal text.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotKeyResponse implements Serializable{

    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("ret")
    public String ret;
    /**
     * A missing key gives null and [] gives an empty list. A JSON object inside the array makes
     * the parse throw.
     */
    @SerializedName("datas")
    public List<String> datas;

    public String getErr_code() {
        return err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getRet() {
        return ret;
    }

    /**
     * Returns the live list, so sorting or trimming it changes this response.
     */
    public List<String> getDatas() {
        return datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }
}
