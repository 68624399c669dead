/*
 * Maps one page of comment items. "datas" is a list of DatasBean entries, each with an author,
 * content and time as strings and with int counters and ids. "next" holds paging values. Compared
 * with ArticalCommentTwoResponse, these items have commentCount and lack topId. isZan is the one
 * field with no annotated key and starts at 0. Accessors only pass values through.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticalCommentOneResponse implements Serializable {


    /**
     * Null, not empty, when the key is absent; check before iterating.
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

    public static class NextBean implements Serializable {


        /**
         * An int here, while ArtVideoListResponse holds last_time as a String. A reply value that
         * is not an int, such as a formatted time string, makes the whole parse fail.
         */
        @SerializedName("last_time")
        public int last_time;

        @SerializedName("page")
        public int page;

        /**
         * Declared as Object, so Gson keeps whatever JSON type arrives. Under default settings a
         * number becomes a Double (42 arrives as 42.0), a string stays a String and JSON null
         * gives null. Test with instanceof before casting.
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
     * One comment item. The ints read 0 and the strings null when their keys are missing.
     */
    public static class DatasBean implements Serializable {


        @SerializedName("artId")
        public String artId;

        @SerializedName("artTypId")
        public String artTypId;

        /**
         * An int count carried per item; a missing key and a real zero both read 0.
         */
        @SerializedName("commentCount")
        public int commentCount;

        @SerializedName("content")
        public String content;

        @SerializedName("headImg")
        public String headImg;

        /**
         * 0 when absent, which can't be told apart from an id of 0.
         */
        @SerializedName("pid")
        public int pid;

        public int isZan = 0;

        @SerializedName("time")
        public String time;

        /**
         * setUpCount and setIsZan are independent: changing one leaves the other as it was.
         */
        @SerializedName("upCount")
        public int upCount;

        @SerializedName("userName")
        public String userName;
        public String getArtId() {
            return artId;
        }

        public String getArtTypId() {
            return artTypId;
        }

        public int getCommentCount() {
            return commentCount;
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

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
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

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }




}
