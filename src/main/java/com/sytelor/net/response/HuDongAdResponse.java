/*
 * Maps a server reply whose "datas" object holds a msg string and a seqno string. Gson fills the
 * public fields by their @SerializedName keys, the accessors read and write the same fields, and
 * both classes are Serializable.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HuDongAdResponse implements Serializable {

    @SerializedName("return_msg")
    public String return_msg;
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

        @SerializedName("msg")
        public String msg;
        /**
         * Starts as an empty string, so a reply without a "seqno" key leaves "" rather than null.
         * An explicit JSON null still replaces it with null, and msg has no such default.
         */
        @SerializedName("seqno")
        public String seqno = "";


        public String getMsg() {
            return msg;
        }

        public String getSeqno() {
            return seqno;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSeqno(String seqno) {
            this.seqno = seqno;
        }
    }
}
