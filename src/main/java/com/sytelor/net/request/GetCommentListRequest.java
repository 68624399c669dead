/*
 * Mutable Serializable set of comment-list query parameters, all strings, with public fields plus
 * getters and setters.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class GetCommentListRequest implements Serializable {

    /**
     * Every field defaults to "" rather than null, so an unset parameter stays empty unless a
     * setter stores null into it.
     */
    public String openid = "";
    public String art_id = "";
    /**
     * page and pagesize are strings, so a caller passing page 1 must write "1".
     */
    public String page = "";
    public String pagesize = "";
    public String top_id = "";

    public String getArt_id() {
        return art_id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getTop_id() {
        return top_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }
}
