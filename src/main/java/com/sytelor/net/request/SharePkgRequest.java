package com.sytelor.net.request;

import app.util.AppInfoReader;

import java.io.Serializable;

public class SharePkgRequest implements Serializable{
    /**
     * openid is read from AppInfoReader when the object is built, before the constructor
     * body runs. A later change of user does not update an existing request.
     */
    public String openid = AppInfoReader.getUsername();
    public String shareTarget;
    public String shareSrc;
    public String url;
    public String wxurl;
    public String shareTitle;

    public SharePkgRequest(String shareTarget, String shareSrc, String shareTitle, String url, String wxurl) {
        this.shareTarget = shareTarget;
        this.shareSrc = shareSrc;
        this.url = url;
        this.wxurl = wxurl;
        this.shareTitle = shareTitle;
    }
}
