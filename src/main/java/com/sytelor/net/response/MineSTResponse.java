/*
 * Reply holder with ret, return_msg and a nested DatasBean. Only url in the bean has a getter, so
 * title, text, pic and wxurl are read as fields.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Share content of the Mine page (收徒): the link and the texts and picture shown with it.
 */
public class MineSTResponse implements Serializable {

    @SerializedName("ret")
    public String ret;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("datas")
    public DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        @SerializedName("url")
        public String url;
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;
        @SerializedName("pic")
        public String pic;
        @SerializedName("wxurl")
        public String wxurl;

        public String getUrl() {
            return url;
        }
    }
}
