/*
 * Maps a reply whose datas object carries ten strings describing one item to share: two ids, two
 * separate domain strings, a key, an image, a title, a text and two distinct URLs. Gson fills
 * fields by their @SerializedName keys. Nothing here picks between url and wxurl or builds a link
 * from the domains, so that combining happens in the caller. Missing keys leave fields null, and
 * the envelope strings are not checked here.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherArtShareInfoResponse implements Serializable{

    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("ret")
    public String ret;
    /**
     * Null when the reply has no datas object. Check it before reading any share field.
     */
    @SerializedName("datas")
    public DatasBean datas;

    public String getErr_code() {
        return err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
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

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {

        /**
         * Both ids are Strings. A numeric JSON id is kept as its literal text, so comparisons must
         * be string comparisons.
         */
        @SerializedName("artID")
        public String artID;
        @SerializedName("artTypID")
        public String artTypID;
        /**
         * The two domain keys are stored separately, and nothing here falls back from one to the
         * other when one is null.
         */
        @SerializedName("shareTimeLineDomain")
        public String shareTimeLineDomain;
        @SerializedName("shareGroupmessageDomain")
        public String shareGroupmessageDomain;
        /**
         * Passed through as received, with no encoding or checking.
         */
        @SerializedName("sharekey")
        public String sharekey;
        @SerializedName("image")
        public String image;
        /**
         * url and wxurl come from different keys and can differ. Either may be null without the
         * other being affected.
         */
        @SerializedName("url")
        public String url;
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;
        @SerializedName("wxurl")
        public String wxurl;

        public String getArtID() {
            return artID;
        }

        public String getArtTypID() {
            return artTypID;
        }

        public String getShareTimeLineDomain() {
            return shareTimeLineDomain;
        }

        public String getShareGroupmessageDomain() {
            return shareGroupmessageDomain;
        }

        public String getSharekey() {
            return sharekey;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getWxurl() {
            return wxurl;
        }

        public void setArtID(String artID) {
            this.artID = artID;
        }

        public void setArtTypID(String artTypID) {
            this.artTypID = artTypID;
        }

        public void setShareTimeLineDomain(String shareTimeLineDomain) {
            this.shareTimeLineDomain = shareTimeLineDomain;
        }

        public void setShareGroupmessageDomain(String shareGroupmessageDomain) {
            this.shareGroupmessageDomain = shareGroupmessageDomain;
        }

        public void setSharekey(String sharekey) {
            this.sharekey = sharekey;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWxurl(String wxurl) {
            this.wxurl = wxurl;
        }
    }
}
