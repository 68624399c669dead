/*
 * Maps a server reply whose "datas" object holds a single profit value. Gson decodes it into
 * public fields by their @SerializedName keys, the accessors read and write those fields directly,
 * and both classes are Serializable.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuideNewUserResponse implements Serializable {
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("datas")
    public DatasBean datas;
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("ret")
    public String ret;

    public DatasBean getDatas() {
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

    public void setDatas(DatasBean datas) {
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

    public static class DatasBean implements Serializable{

        /**
         * Kept as a String, so a number sent in JSON arrives as its decimal text; it stays null
         * when this key or the whole datas object is absent.
         */
        @SerializedName("profit")
        public String profit;

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
