/*
 * Gson-mapped entry of a colour value list: a current value, an outer range value, a colour, and
 * the next and previous neighbour values. All five are strings with no numeric handling, so any
 * range or ordering logic must parse them outside this class. JSON keys match the field names,
 * including the underscore names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @功能描述:   等公差字段列表
 */

public class ColorValueBean implements Serializable{

    //当前值
    @SerializedName("value")
    public String value;

    //下限最大值——上限最小值
    @SerializedName("outvalue")
    public String outvalue;

    //色类的颜色值
    @SerializedName("color")
    public String color;

    //当前下限的下一个值
    @SerializedName("value_next")
    public String value_next;

    //当前上限的前一个值
    @SerializedName("value_pre")
    public String value_pre;

    public String getColor() {
        return color;
    }

    public String getOutvalue() {
        return outvalue;
    }

    public String getValue() {
        return value;
    }

    /**
     * Accessor names keep the underscore of the JSON keys value_next and value_pre.
     */
    public String getValue_next() {
        return value_next;
    }

    public String getValue_pre() {
        return value_pre;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOutvalue(String outvalue) {
        this.outvalue = outvalue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_next(String value_next) {
        this.value_next = value_next;
    }

    public void setValue_pre(String value_pre) {
        this.value_pre = value_pre;
    }
}
