/*
 * Maps a flat JSON object, with no return_msg/datas envelope, that describes content to share:
 * title, image, text, url, wxurl, articlevideo and a few switch strings. Gson sets the public
 * fields by their @SerializedName keys, and the accessors read and write them, with articlevideo
 * reachable under two spellings.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsShareArticleDataResponse implements Serializable {
    /**
     * title, image, text, url and wxurl start as "", so an absent key yields an empty string.
     * articlevideo, shareTarget and shareSrc have no initializer and stay null when absent.
     */
    @SerializedName("title")
    public String title = "";
    @SerializedName("image")
    public String image = "";
    @SerializedName("text")
    public String text = "";
    @SerializedName("url")
    public String url = "";
    @SerializedName("articlevideo")
    public String articlevideo;
    @SerializedName("wxurl")
    public String wxurl = "";

    /**
     * The Java name differs from the JSON key: input must use "sharewechat", and Gson writes that
     * key back when serializing.
     */
    @SerializedName("sharewechat")
    public String shareTarget;

    @SerializedName("shareSrc")
    public String shareSrc;

    /**
     * Defaults to the string "0" when the key is missing. It is a String, so a numeric 1 in JSON
     * arrives as "1".
     */
    @SerializedName("needShareQQ")
    public String needShareQQ ="0";


    public String getArticleVideo(){return articlevideo;}

    public String getArticlevideo() {
        return articlevideo;
    }

    public String getImage() {
        return image;
    }

    public String getNeedShareQQ() {
        return needShareQQ;
    }

    public String getShareSrc() {
        return shareSrc;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setArticleVideo(String articlevideo) {
        this.articlevideo = articlevideo;
    }

    public void setArticlevideo(String articlevideo) {
        this.articlevideo = articlevideo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNeedShareQQ(String needShareQQ) {
        this.needShareQQ = needShareQQ;
    }

    public void setShareSrc(String shareSrc) {
        this.shareSrc = shareSrc;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }

}
