/*
 * Maps a server JSON reply to Java fields: a status triple ("ret", "err_code", "return_msg"), an
 * int "displayindex" and a list of type entries, each holding an id and a name. Gson fills each
 * field by matching its @SerializedName key. The three status fields repeat those in BaseResponse
 * instead of inheriting them, so this class cannot be passed where a BaseResponse is expected.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleVideoTypeResponse implements Serializable {

    @SerializedName("ret")
    public String ret;
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("displayindex")
    public int displayindex;
    /**
     * Null when the reply has no "datas" key. The getter returns this same list rather than a
     * copy, so a caller that modifies it changes the response.
     */
    @SerializedName("datas")
    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public int getDisplayindex() {
        return displayindex;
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

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setDisplayindex(int displayindex) {
        this.displayindex = displayindex;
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

    /**
     * Each entry keeps its id as a String, so a numeric id in the JSON arrives as its text.
     */
    public static class DatasBean implements Serializable {

        @SerializedName("art_typeid")
        public String art_typeid;
        @SerializedName("art_typename")
        public String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }
    }
}
