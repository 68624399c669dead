/*
 * Maps a JSON reply of status strings plus a "datas" object of four int counters and the storeStt
 * string. The counters are primitives, so unlike the string fields they are never null: a missing
 * key reads as 0. Getters and setters only pass values through.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArtVideoDetailInfoResponse implements Serializable {


    /**
     * Null when "datas" is absent, so the counters below are out of reach until this is checked.
     */
    @SerializedName("datas")
    public DatasBean datas;

    @SerializedName("err_code")
    public String err_code;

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
     * Each counter is an int. A reply value outside int range, such as 3000000000, or one that is
     * not a number at all, makes Gson's parse of the whole reply fail rather than clamp.
     */
    public static class DatasBean implements Serializable {

        @SerializedName("commentCount")
        public int commentCount;

        @SerializedName("readCount")
        public int readCount;

        @SerializedName("storeCount")
        public int storeCount;

        /**
         * The only non-numeric field in this bean; this class does not interpret its values, so
         * compare them as text.
         */
        @SerializedName("storeStt")
        public String storeStt;

        @SerializedName("upCount")
        public int upCount;

        public int getCommentCount() {
            return commentCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getStoreCount() {
            return storeCount;
        }

        public String getStoreStt() {
            return storeStt;
        }

        public int getUpCount() {
            return upCount;
        }

        /**
         * Setters only overwrite this object's field; nothing ties commentCount to any list of
         * comments held elsewhere.
         */
        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setStoreCount(int storeCount) {
            this.storeCount = storeCount;
        }

        public void setStoreStt(String storeStt) {
            this.storeStt = storeStt;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }
    }
}
