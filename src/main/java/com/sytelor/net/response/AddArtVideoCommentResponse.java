/*
 * Maps a JSON reply onto plain fields through Gson's @SerializedName keys. Three top-level status
 * strings (ret, err_code and return_msg) sit beside a nested DatasBean read from "datas". Every
 * field is public and also has a getter and setter that only read or write it. Both classes
 * implement Serializable, so a parsed reply can go whole through Java serialization.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论返回体
 */
public class AddArtVideoCommentResponse implements Serializable {


    /**
     * Null when the reply has no "datas" key or sends JSON null for it, so check it before reading
     * the nested strings.
     */
    @SerializedName("datas")
    public DatasBean datas;

    @SerializedName("err_code")
    public String err_code;

    /**
     * ret and err_code are kept as strings, so any check of a status value must compare text
     * rather than numbers.
     */
    @SerializedName("ret")
    public String ret;

    @SerializedName("return_msg")
    public String return_msg;

    public DatasBean getDatas() {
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

    public void setDatas(DatasBean datas) {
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


    /**
     * Every field here is a String, and Gson's string adapter reads a JSON number as its text. A
     * numeric "time" such as 1700 therefore arrives as "1700" rather than failing the parse.
     */
    public static class DatasBean implements Serializable {

        @SerializedName("content")
        public String content;

        @SerializedName("cos")
        public String cos;

        @SerializedName("time")
        public String time;

        @SerializedName("uname")
        public String uname;

        @SerializedName("upic")
        public String upic;

        public String getContent() {
            return content;
        }

        public String getCos() {
            return cos;
        }

        public String getTime() {
            return time;
        }

        public String getUname() {
            return uname;
        }

        public String getUpic() {
            return upic;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCos(String cos) {
            this.cos = cos;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }
    }
}
