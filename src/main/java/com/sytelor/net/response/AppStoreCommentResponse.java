/*
 * Maps a JSON reply that has the usual ret, err_code and return_msg status strings and a nested
 * "datas" object. That object holds app, display and url as strings and time as a long. Public
 * fields and plain getter/setter pairs give two equal ways to read and change the same values;
 * nothing here validates or derives a value.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppStoreCommentResponse implements Serializable {


    /**
     * Null when "datas" is absent or JSON null.
     */
    @SerializedName("datas")
    public DatasBean datas;

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("ret")
    public String ret;

    @SerializedName("return_msg")
    public String return_msg;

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


    public static class DatasBean implements Serializable {

        @SerializedName("app")
        public String app;

        @SerializedName("display")
        public String display;

        /**
         * Held as a long, unlike the string times in the other replies. The explicit 0 is also
         * Java's default and remains when the key is missing, so a missing time and a real 0 look
         * the same. A value Gson cannot read as a long makes the whole parse fail.
         */
        @SerializedName("time")
        public long time = 0;

        @SerializedName("url")
        public String url;

        public String getApp() {
            return app;
        }

        public String getDisplay() {
            return display;
        }

        public long getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
