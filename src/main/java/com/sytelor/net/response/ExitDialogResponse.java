/*
 * Maps a server reply whose "datas" object carries two texts, predict and done, each with a pair
 * of int start and end values, plus an opttype string. Gson binds the public fields by their
 * @SerializedName keys, and the accessors read and write the same fields without checks. Both
 * classes are Serializable, so a decoded reply can be passed on as one object.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExitDialogResponse implements Serializable {

    @SerializedName("return_msg")
    public String return_msg;
    @SerializedName("datas")
    public DatasBean datas;
    /**
     * err_code and ret are strings, so status values are compared as text.
     */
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

    /**
     * The four int fields are stored exactly as sent and read as 0 when their keys are absent. No
     * code here compares them with each other or with the lengths of predict and done.
     */
    public static class DatasBean implements Serializable{

        @SerializedName("predict")
        public String predict;
        @SerializedName("done")
        public String done;
        @SerializedName("predictNumStIdx")
        public int predictNumStIdx;
        @SerializedName("doneNumStIdx")
        public int doneNumStIdx;
        @SerializedName("doneNumEndIdx")
        public int doneNumEndIdx;
        @SerializedName("predictNumEndIdx")
        public int predictNumEndIdx;
        /**
         * Kept as a String, so a numeric JSON value arrives as its decimal text.
         */
        @SerializedName("opttype")
        public String opttype;

        public String getDone() {
            return done;
        }

        public int getDoneNumEndIdx() {
            return doneNumEndIdx;
        }

        public int getDoneNumStIdx() {
            return doneNumStIdx;
        }

        public String getOpttype() {
            return opttype;
        }

        public String getPredict() {
            return predict;
        }

        public int getPredictNumEndIdx() {
            return predictNumEndIdx;
        }

        public int getPredictNumStIdx() {
            return predictNumStIdx;
        }

        public void setDone(String done) {
            this.done = done;
        }

        public void setDoneNumEndIdx(int doneNumEndIdx) {
            this.doneNumEndIdx = doneNumEndIdx;
        }

        public void setDoneNumStIdx(int doneNumStIdx) {
            this.doneNumStIdx = doneNumStIdx;
        }

        public void setOpttype(String opttype) {
            this.opttype = opttype;
        }

        public void setPredict(String predict) {
            this.predict = predict;
        }

        public void setPredictNumEndIdx(int predictNumEndIdx) {
            this.predictNumEndIdx = predictNumEndIdx;
        }

        public void setPredictNumStIdx(int predictNumStIdx) {
            this.predictNumStIdx = predictNumStIdx;
        }
    }
}
