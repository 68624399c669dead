/*
 * Holds one decoded server reply in which the payload under "datas" is a single object rather than
 * a list. Gson fills the outer object's four public fields by their @SerializedName keys and
 * builds the nested DatasBean for the "datas" object. The getters and setters only read and write
 * those same public fields, so code may use either. Both classes implement Serializable, so a
 * filled reply can be passed whole through Java serialization.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentListTwoResponse implements Serializable {

    @SerializedName("return_msg")
    public String return_msg;
    /**
     * Stays null when the reply has no "datas" key, so a caller must check it before reading any
     * field of DatasBean.
     */
    @SerializedName("datas")
    public DatasBean datas;
    @SerializedName("err_code")
    public String err_code;
    /**
     * ret and err_code are kept as strings, so a numeric JSON value such as 0 arrives as the text
     * "0" and has to be compared as a string.
     */
    @SerializedName("ret")
    public String ret;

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

    public static class DatasBean implements Serializable{

        /**
         * The int fields allup, cid, isCommentUp and isProfit read as 0 when their keys are
         * absent, so a missing key cannot be told apart from a sent 0.
         */
        @SerializedName("allup")
        public int allup;
        @SerializedName("cid")
        public int cid;
        @SerializedName("content")
        public String content;
        /**
         * Held as a long, so values wider than 32 bits decode without overflow.
         */
        @SerializedName("intime")
        public long intime;
        @SerializedName("isCommentUp")
        public int isCommentUp;
        @SerializedName("isProfit")
        public int isProfit;
        @SerializedName("profitStr")
        public String profitStr;
        @SerializedName("profitStrnew")
        public String profitStrnew;
        @SerializedName("uname")
        public String uname;
        @SerializedName("upic")
        public String upic;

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
