/*
 * Mutable Serializable holder of article-list query parameters. Every value is a String in a
 * public field with a matching getter and setter, so a caller may assign fields directly or use
 * the accessors. Neither path checks or converts a value.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class ArtListRequestEntity implements Serializable {

    public String art_type;
    public String before_hour;
    public String last_time;
    public String openid;
    public String orderby;
    /**
     * page and pagesize are strings, not numbers, so the caller must format them, for example page
     * 2 as "2".
     */
    public String page;
    public String pagesize;
    /**
     * hot_top is the only field with a default, "0". Every other field stays null until it is set,
     * so a request built without setters carries ten null values.
     */
    public String hot_top = "0";
    public String start_id;
    public String touch_action;
    public String video_type;

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    public String getArt_type() {
        return art_type;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public String getHot_top() {
        return hot_top;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    /**
     * Passing null here replaces the "0" default with null. No other code in this class restores
     * it.
     */
    public void setHot_top(String hot_top) {
        this.hot_top = hot_top;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }
}
