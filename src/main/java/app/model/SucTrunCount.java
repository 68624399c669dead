/*
 * Serializable record of two counts, sucNum and trunNum. The only constructor overwrites the zero
 * defaults with its arguments, and setters can change either count later.
 */
package app.model;

import java.io.Serializable;

/**
 * @功能描述: 历史记录载体
 */

public class SucTrunCount implements Serializable{

    public int sucNum = 0;

    public int trunNum = 0;

    /**
     * Arguments are stored in order, success count first, then the other count.
     */
    public SucTrunCount(int sucNum,int trunNum){
        this.sucNum= sucNum;
        this.trunNum = trunNum;

    }

    public int getSucNum() {
        return sucNum;
    }

    public int getTrunNum() {
        return trunNum;
    }

    public void setSucNum(int sucNum) {
        this.sucNum = sucNum;
    }

    public void setTrunNum(int trunNum) {
        this.trunNum = trunNum;
    }
}
