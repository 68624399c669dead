/*
 * Holds a login reply: ret, err_code and return_msg at the top level, and the user's identifiers
 * in the nested DatasBean. Every field is public and also has a plain getter and setter, so
 * reading a field and calling its getter give the same value. No accessor checks a value or
 * supplies a default.
 */
package com.sytelor.net.response;

import java.io.Serializable;

public class LoginWXResponse implements Serializable {

    public String return_msg;
    /**
     * Null whenever the reply has no datas; getDatas returns it as it is, so callers check it
     * before reading the user fields.
     */
    public DatasBean datas;
    public String err_code;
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

    /**
     * Same four fields as LoginMBResponse.DatasBean, without gotoBindMobile.
     */
    public static class DatasBean implements Serializable {

        /**
         * The field names are the keys as they stand; renaming one changes what a name-based
         * converter such as Gson reads.
         */
        public String usercode;
        public String username;
        public String openid;
        public String umengShareId;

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
