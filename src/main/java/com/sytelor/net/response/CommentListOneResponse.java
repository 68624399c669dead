/*
 * Parses a single-comment reply: a status triple plus one DatasBean with upic, uname, the content,
 * counters and flags. Unlike BaseResponse, every String here starts as "" and every number as 0.
 * Gson keeps those values for keys the JSON leaves out, so a sparse reply reads as empty text and
 * zeros rather than nulls. Only datas lacks a default, and it is null when absent.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentListOneResponse implements Serializable {

    @SerializedName("ret")
    public String ret = "";
    @SerializedName("err_code")
    public String err_code = "";
    @SerializedName("datas")
    public DatasBean datas;
    @SerializedName("return_msg")
    public String return_msg = "";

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
     * Implements Serializable because the enclosing response does and holds it in datas; without
     * it, serializing the response would throw NotSerializableException.
     */
    public static class DatasBean implements Serializable {
        @SerializedName("upic")
        public String upic = "";
        @SerializedName("uname")
        public String uname = "";
        /**
         * A long rather than an int, so a value above 2147483647 still fits. Gson fails the whole
         * parse if the JSON value is fractional or non-numeric.
         */
        @SerializedName("intime")
        public long intime = 0;
        /**
         * allup and allcomment are ints, so a JSON count larger than 2147483647 makes Gson's parse
         * fail rather than wrap.
         */
        @SerializedName("allup")
        public int allup = 0;
        @SerializedName("allcomment")
        public int allcomment = 0;
        @SerializedName("content")
        public String content = "";
        @SerializedName("cid")
        public int cid = 0;
        /**
         * isCommentUp and isProfit are int flags read as numbers, so unlike the String flags in
         * other responses they compare with ==. A missing key reads as 0.
         */
        @SerializedName("isCommentUp")
        public int isCommentUp = 0;
        @SerializedName("isProfit")
        public int isProfit = 0;
        @SerializedName("profitStr")
        public String profitStr = "";
        @SerializedName("profitStrnew")
        public String profitStrnew = "";

        public int getAllcomment() {
            return allcomment;
        }

        public int getAllup() {
            return allup;
        }

        public int getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        public long getIntime() {
            return intime;
        }

        public int getIsCommentUp() {
            return isCommentUp;
        }

        public int getIsProfit() {
            return isProfit;
        }

        public String getProfitStr() {
            return profitStr;
        }

        public String getProfitStrnew() {
            return profitStrnew;
        }

        public String getUname() {
            return uname;
        }

        public String getUpic() {
            return upic;
        }

        public void setAllcomment(int allcomment) {
            this.allcomment = allcomment;
        }

        public void setAllup(int allup) {
            this.allup = allup;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIntime(long intime) {
            this.intime = intime;
        }

        public void setIsCommentUp(int isCommentUp) {
            this.isCommentUp = isCommentUp;
        }

        public void setIsProfit(int isProfit) {
            this.isProfit = isProfit;
        }

        public void setProfitStr(String profitStr) {
            this.profitStr = profitStr;
        }

        public void setProfitStrnew(String profitStrnew) {
            this.profitStrnew = profitStrnew;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }
    }
}
