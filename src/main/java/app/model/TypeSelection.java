/*
 * Serializable pair of a list position and a type id, used for the current or previous selection
 * in a list. The constructor sets both; getters and setters read or replace each.
 */
package app.model;

import java.io.Serializable;

/**
 * 光点列表 和 推荐大师 的列表
 * 选中 和 上次选中
 */
public class TypeSelection implements Serializable{

    //位置
    public int position;

    //类型
    public String typeId;

    /**
     * Position comes first, then the type id.
     */
    public TypeSelection(int position, String typeId) {
        this.position = position;
        this.typeId = typeId;
    }

    public int getPosition() {
        return position;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
