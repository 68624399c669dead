/*
 * Maps a server reply whose "datas" key holds a list of art_* records and whose "top" key holds a
 * block made of a title and a list of styled content pieces. Gson binds each public field by its
 * @SerializedName key. It creates DatasBean objects for the list entries, and a TopBean with
 * nested ContentBean entries for "top". The getters and setters touch only those same public
 * fields and add no checks. Every nested class is Serializable, and Gson fills List fields with
 * ArrayList, so the whole decoded tree can be serialized as one object.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExitAppResponse implements Serializable {

    @SerializedName("return_msg")
    public String return_msg;
    /**
     * Null when the reply lacks "datas", while an empty JSON array gives an empty list, so code
     * iterating it needs a null check for the first case.
     */
    @SerializedName("datas")
    public List<DatasBean> datas;
    @SerializedName("err_code")
    public String err_code;
    /**
     * Decoded independently of datas; an absent "top" key leaves this null even when datas is
     * filled.
     */
    @SerializedName("top")
    public TopBean top;
    /**
     * Kept as text like err_code, so a numeric JSON value such as 1 arrives as "1" and is compared
     * as a string.
     */
    @SerializedName("ret")
    public String ret;

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public TopBean getTop() {
        return top;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setTop(TopBean top) {
        this.top = top;
    }

    /**
     * One list entry. Nearly every field is a String, so counts or flags sent as JSON numbers
     * reach the caller as their decimal text rather than as numbers.
     */
    public static class DatasBean implements Serializable {

        @SerializedName("read_desc")
        public String read_desc;
        @SerializedName("art_picmode")
        public String art_picmode;
        @SerializedName("art_timeago")
        public String art_timeago;
        @SerializedName("art_classify")
        public String art_classify;
        @SerializedName("art_title")
        public String art_title;
        @SerializedName("art_id")
        public String art_id;
        @SerializedName("source")
        public String source;
        /**
         * allow_comment and read_cnt are the only int fields here. Both read as 0 when their keys
         * are missing, and a non-numeric JSON string in either makes Gson fail the whole parse.
         */
        @SerializedName("allow_comment")
        public int allow_comment;
        @SerializedName("art_typeid")
        public String art_typeid;
        @SerializedName("art_typename")
        public String art_typename;
        @SerializedName("read_cnt")
        public int read_cnt;
        @SerializedName("show_read_or_time")
        public String show_read_or_time;
        @SerializedName("art_url")
        public String art_url;
        @SerializedName("art_timestr")
        public String art_timestr;
        @SerializedName("read_hot")
        public String read_hot;
        @SerializedName("read_bold")
        public String read_bold;
        @SerializedName("req_id")
        public String req_id;
        /**
         * A JSON array of strings, kept apart from art_picmode. It is null when the key is absent,
         * so its size cannot be read without a null check.
         */
        @SerializedName("art_pic")
        public List<String> art_pic;

        public int getAllow_comment() {
            return allow_comment;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public String getArt_id() {
            return art_id;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public String getArt_timeago() {
            return art_timeago;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public String getArt_title() {
            return art_title;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public int getRead_cnt() {
            return read_cnt;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public String getRead_hot() {
            return read_hot;
        }

        public String getReq_id() {
            return req_id;
        }

        public String getShow_read_or_time() {
            return show_read_or_time;
        }

        public String getSource() {
            return source;
        }

        public void setAllow_comment(int allow_comment) {
            this.allow_comment = allow_comment;
        }

        public void setArt_classify(String art_classify) {
            this.art_classify = art_classify;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        /**
         * Stores the given list reference without copying, so later edits to the caller's list
         * change this entry.
         */
        public void setArt_pic(List<String> art_pic) {
            this.art_pic = art_pic;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public void setArt_timeago(String art_timeago) {
            this.art_timeago = art_timeago;
        }

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public void setRead_bold(String read_bold) {
            this.read_bold = read_bold;
        }

        public void setRead_cnt(int read_cnt) {
            this.read_cnt = read_cnt;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public void setRead_hot(String read_hot) {
            this.read_hot = read_hot;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public void setShow_read_or_time(String show_read_or_time) {
            this.show_read_or_time = show_read_or_time;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * The "top" block: a title plus a list of ContentBean pieces, kept in the order they appear in
     * the JSON array.
     */
    public static class TopBean implements Serializable {

        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One styled piece of the top block. All four fields are plain strings taken as sent, so
         * color, link and type carry whatever text arrived and are not parsed or checked here.
         */
        public static class ContentBean implements Serializable {

            @SerializedName("color")
            public String color;
            @SerializedName("link")
            public String link;
            @SerializedName("text")
            public String text;
            @SerializedName("type")
            public String type;

            public String getColor() {
                return color;
            }

            public String getLink() {
                return link;
            }

            public String getText() {
                return text;
            }

            public String getType() {
                return type;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
