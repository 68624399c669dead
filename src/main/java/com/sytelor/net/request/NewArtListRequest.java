/*
 * Serializable article-list request that keeps page as an int and carries a list of
 * ArtVideoListResponse.LastReqBean under last_req. The defaults orderby "DESC" and pagesize "10"
 * apply under both constructors, because field initializers run before either constructor body.
 */
package com.sytelor.net.request;

import com.sytelor.net.response.ArtVideoListResponse;

import java.io.Serializable;
import java.util.List;

public class NewArtListRequest implements Serializable {
    public String art_type;
    public String openid;
    /**
     * page is a primitive int, so it is 0, never null, when the no-argument constructor is used.
     */
    public int page;
    public String orderby = "DESC";
    public String pagesize = "10";
    public String touch_action;

    public String getArt_type() {
        return art_type;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this
     * request.
     */
    public List<ArtVideoListResponse.LastReqBean> getLast_req() {
        return last_req;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOrderby() {
        return orderby;
    }

    public int getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public void setLast_req(List<ArtVideoListResponse.LastReqBean> last_req) {
        this.last_req = last_req;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    /**
     * last_req is an ordinary instance field even though it is declared below the accessors. It is
     * null until a setter or the five-argument constructor assigns it.
     */
    public List<ArtVideoListResponse.LastReqBean> last_req;

    public NewArtListRequest(){
    }

    /**
     * This constructor leaves orderby and pagesize at their defaults and keeps the caller's
     * last_req list by reference.
     */
    public NewArtListRequest(String art_type, String openid, int page, String touch_action, List<ArtVideoListResponse.LastReqBean> last_req) {
        this.art_type = art_type;
        this.openid = openid;
        this.page = page;
        this.touch_action = touch_action;
        this.last_req = last_req;
    }
}
