/*
 * Maps a JSON reply whose datas key holds an array of entries, each with a status string, an
 * integer pid and image, title and url strings. Gson fills the public fields through their
 * @SerializedName keys. The class does no checks, so absent keys leave null or 0.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyUploadResponse  implements Serializable {

    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("ret")
    public String ret;
    /**
     * Gson builds an ArrayList in JSON order. A missing key gives null and [] gives an empty list.
     */
    @SerializedName("datas")
    public List<DatasBean> datas;

    public String getErr_code() {
        return err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getRet() {
        return ret;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable{

        /**
         * stt is kept as raw text and is not interpreted by this class.
         */
        @SerializedName("stt")
        public String stt;
        /**
         * A missing pid reads as 0, and a non-integer value makes the whole parse throw.
         */
        @SerializedName("pid")
        public int pid;
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;

        public String getStt() {
            return stt;
        }

        public int getPid() {
            return pid;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setStt(String stt) {
            this.stt = stt;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
