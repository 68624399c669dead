/*
 * Gson-mapped response with three string fields, retCode, retMsg and body. Body stays a raw
 * String, so any structured payload inside it is left unparsed here and must be decoded
 * separately.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 封装Api返回的数据，这里返回3个固定属性
 */
public class ApiResponse2 implements Serializable {

    @SerializedName("retCode")
    public String retCode;

    @SerializedName("retMsg")
    public String retMsg;

    /**
     * Plain string even when the server sends nested text.
     */
    @SerializedName("body")
    public String body;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
