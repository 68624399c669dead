/*
 * Serializable holder for one String value, set only by the constructor or the public field.
 */
package app.model;

import java.io.Serializable;

/**
 * @功能描述: 字符串 的数据，本地形势使用
 */

public class StringDataHolder implements Serializable{

    //数据
    public String data;

    public StringDataHolder(String data){
        this.data = data;
    }
}
