/*
 * Maps a server reply whose "datas" object carries usercode, username, openid, umengShareId and a
 * gotoBindMobile int. Gson binds the public fields by their @SerializedName keys, and the
 * accessors read and write those same fields. Both classes are Serializable, so the decoded reply
 * can travel as one object.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginMBResponse implements Serializable {

    @SerializedName("return_msg")
    public String return_msg;
    /**
     * Null when the reply lacks "datas", so check it before reading any field inside.
     */
    @SerializedName("datas")
    public DatasBean datas;
    @SerializedName("err_code")
    public String err_code;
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
         * All the identity values are Strings, so codes sent as JSON numbers arrive as decimal
         * text.
         */
        @SerializedName("usercode")
        public String usercode;
        @SerializedName("username")
        public String username;
        @SerializedName("openid")
        public String openid;
        @SerializedName("umengShareId")
        public String umengShareId;
        /**
         * The explicit 0 matches the int default, so an absent key and a sent 0 both read as 0. A
         * non-numeric JSON string here makes Gson fail the whole parse.
         */
        @SerializedName("gotoBindMobile")
        public int gotoBindMobile = 0;

        public int getGotoBindMobile() {
            return gotoBindMobile;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUsername() {
            return username;
        }

        public void setGotoBindMobile(int gotoBindMobile) {
            this.gotoBindMobile = gotoBindMobile;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setUmengShareId(String umengShareId) {
            this.umengShareId = umengShareId;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
