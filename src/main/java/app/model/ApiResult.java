/*
 * Gson-mapped result holding ret and datas as strings; there are only getters, so values come from
 * deserialization or direct field writes.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 网络请求返回的数据
 */
public class ApiResult {

    /**
     * 接口返回状态
     */
    @SerializedName("ret")
    public String ret;

    /**
     * 接口一般是加密返回数据
     */
    @SerializedName("datas")
    public String datas;

    public String getDatas() {
        return datas;
    }

    public String getRet() {
        return ret;
    }
}
