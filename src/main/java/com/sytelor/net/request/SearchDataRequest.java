/*
 * Mutable Serializable search query made of search text plus paging values, all strings. It has
 * public fields, getters, setters and a toString that prints every field.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class SearchDataRequest implements Serializable{

    /**
     * opaction is the only field with a default, "up". The other five stay null until set.
     */
    public String opaction = "up";
    public String openid;
    public String searchText;
    public String page;
    public String pagesize;
    public String start_id;

    public String getOpaction() {
        return opaction;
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

    public String getSearchText() {
        return searchText;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setOpaction(String opaction) {
        this.opaction = opaction;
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

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    /**
     * Each value is wrapped in single quotes, and string concatenation turns null into the text
     * null. An unset openid therefore prints as openid='null', which cannot be told apart from the
     * literal string "null".
     */
    @Override
    public String toString() {
        return "SearchDataRequest{" +
                "opaction='" + opaction + '\'' +
                ", openid='" + openid + '\'' +
                ", searchText='" + searchText + '\'' +
                ", page='" + page + '\'' +
                ", pagesize='" + pagesize + '\'' +
                ", start_id='" + start_id + '\'' +
                '}';
    }
}
