/*
 * Maps a reply whose datas object describes one item through six strings and a nested src object
 * holding two more strings. The keys are snake_case, and each field name copies its key exactly.
 * Gson fills fields by @SerializedName. No value is parsed or checked, so choosing behaviour from
 * sdk_type, open_type or image_model happens in the caller. Missing keys give null, including src.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenAdResponse implements Serializable {

    /**
     * Null when datas is absent, and then none of the item fields exist.
     */
    @SerializedName("datas")
    public DatasBean datas;
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("ret")
    public String ret;

    public DatasBean getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getRet() {
        return ret;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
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

    public static class DatasBean implements Serializable {

        /**
         * The id strings are stored as received. A numeric JSON value is kept as its literal text.
         */
        @SerializedName("ad_appid")
        public String ad_appid;
        @SerializedName("ad_codeid")
        public String ad_codeid;
        @SerializedName("image_model")
        public String image_model;
        @SerializedName("open_type")
        public String open_type;
        /**
         * A plain string with no list of allowed values here. An unexpected value passes through
         * unchanged.
         */
        @SerializedName("sdk_type")
        public String sdk_type;
        /**
         * A separate object, so it can be null even when the other datas fields are set. Check it
         * before reading pic_url or pic_link.
         */
        @SerializedName("src")
        public SrcBean src;
        @SerializedName("ad_group")
        public String ad_group;

        public String getAd_appid() {
            return ad_appid;
        }

        public String getAd_codeid() {
            return ad_codeid;
        }

        public String getImage_model() {
            return image_model;
        }

        public String getOpen_type() {
            return open_type;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public SrcBean getSrc() {
            return src;
        }

        public String getAd_group() {
            return ad_group;
        }

        public void setAd_appid(String ad_appid) {
            this.ad_appid = ad_appid;
        }

        public void setAd_codeid(String ad_codeid) {
            this.ad_codeid = ad_codeid;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }

        public void setSrc(SrcBean src) {
            this.src = src;
        }

        public void setAd_group(String ad_group) {
            this.ad_group = ad_group;
        }

        /**
         * Holds two strings, pic_link and pic_url, taken from different keys. Neither one is
         * derived from the other.
         */
        public static class SrcBean implements Serializable {

            @SerializedName("pic_link")
            public String pic_link;
            @SerializedName("pic_url")
            public String pic_url;

            public String getPic_link() {
                return pic_link;
            }

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_link(String pic_link) {
                this.pic_link = pic_link;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }
        }
    }
}
