/*
 * Maps one page of comment items shaped like those in ArticalCommentOneResponse, but each item
 * carries topId and no commentCount. "next" holds paging values in its own NextBean class,
 * separate from the one-level reply's although the fields match. isZan is the one field with no
 * annotated key and starts at 0. Getters and setters only pass values through.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticalCommentTwoResponse implements Serializable {


    /**
     * Null, not empty, when "datas" is missing.
     */
    @SerializedName("datas")
    public List<DatasBean> datas;

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("next")
    public NextBean next;

    @SerializedName("ret")
    public String ret;

    @SerializedName("return_msg")
    public String return_msg;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public NextBean getNext() {
        return next;
    }

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }


    /**
     * Same fields and types as ArticalCommentOneResponse.NextBean, but a separate class, so a
     * change to one does not reach the other.
     */
    public static class NextBean implements Serializable {


        /**
         * An int; a non-numeric reply value makes Gson's parse fail.
         */
        @SerializedName("last_time")
        public int last_time;

        @SerializedName("page")
        public int page;

        /**
         * Object lets any JSON type through: under Gson defaults a number arrives as a Double and
         * a string as a String, so callers must test the type before casting.
         */
        @SerializedName("start_id")
        public Object start_id;

        public int getLast_time() {
            return last_time;
        }

        public int getPage() {
            return page;
        }

        public Object getStart_id() {
            return start_id;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setStart_id(Object start_id) {
            this.start_id = start_id;
        }
    }


    /**
     * Field order differs from ArticalCommentOneResponse.DatasBean, with time declared after
     * userName, but Gson matches fields by key, so order has no effect.
     */
    public static class DatasBean implements Serializable {



        @SerializedName("artId")
        public String artId;

        @SerializedName("artTypId")
        public String artTypId;

        @SerializedName("content")
        public String content;

        @SerializedName("headImg")
        public String headImg;

        /**
         * Reads 0 when absent, like topId below; both are ints, so neither can be null.
         */
        @SerializedName("pid")
        public int pid;

        /**
         * Only in this item type, not in ArticalCommentOneResponse's items; 0 when the key is
         * missing.
         */
        @SerializedName("topId")
        public int topId;

        @SerializedName("upCount")
        public int upCount;

        @SerializedName("userName")
        public String userName;

        @SerializedName("time")
        public String time;

        public int isZan = 0;

        public String getArtId() {
            return artId;
        }

        public String getArtTypId() {
            return artTypId;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getIsZan() {
            return isZan;
        }

        public int getPid() {
            return pid;
        }

        public String getTime() {
            return time;
        }

        public int getTopId() {
            return topId;
        }

        public int getUpCount() {
            return upCount;
        }

        public String getUserName() {
            return userName;
        }

        public void setArtId(String artId) {
            this.artId = artId;
        }

        public void setArtTypId(String artTypId) {
            this.artTypId = artTypId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
