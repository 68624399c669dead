/*
 * Serializable holder for a single int state of the top guide; the only constructor replaces the
 * zero default with its argument.
 */
package app.model;

import java.io.Serializable;

/**
 * @功能描述:  新手引导状态
 */

public class TopGuideState implements Serializable{

    //新手引导状态
    public int topGuide = 0;

    public TopGuideState(int topState){
        this.topGuide = topState;
    }

    public int getTopGuide() {
        return topGuide;
    }

    public void setTopGuide(int topGuide) {
        this.topGuide = topGuide;
    }
}
