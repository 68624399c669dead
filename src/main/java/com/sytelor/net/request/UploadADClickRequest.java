/*
 * Mutable Serializable record of an ad interaction, tagged with the user's openid. It holds the ad
 * position, action, image model, sdk type and ad group, each with a getter and setter.
 */
package com.sytelor.net.request;

import app.util.AppInfoReader;

import java.io.Serializable;

public class UploadADClickRequest implements Serializable {

    /**
     * openid is taken from AppInfoReader when the object is built, and setOpenid can
     * override it afterwards. The remaining fields start as "" rather than null.
     */
    public String openid = AppInfoReader.getUsername();
    public String image_model = "";
    public String ad_pos = "";
    public String ad_action = "";
    public String sdk_type = "";
    public String adgroup = "";

    public String getAd_action() {
        return ad_action;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public String getImage_model() {
        return image_model;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    /**
     * Setters store the value as given with no check. A null overwrites the "" default, and the
     * getter then returns null.
     */
    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    /**
     * Replaces the openid read at construction. Passing null leaves openid null for any later
     * reader of this object.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }
}
