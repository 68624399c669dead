/*
 * Serializable pairing of a sign-in type string with the SignBean it belongs to from the bottom
 * menu response. The constructor sets both, and the getters and setters read or replace each one
 * independently.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;

/**
 * 签到类型
 */
public class SignTypeHolder implements Serializable{

    //签到类型
    public String type;
    //对应entity
    public BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean;


    /**
     * Neither argument is checked, so a null type or bean is stored as given.
     */
    public SignTypeHolder(String type, BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean){
        this.type = type;
        this.signBean = signBean;
    }

    public BottomMenuDataResponse.DatasBean.GuideBean.SignBean getSignBean() {
        return signBean;
    }

    public String getType() {
        return type;
    }

    public void setSignBean(BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean) {
        this.signBean = signBean;
    }

    public void setType(String type) {
        this.type = type;
    }
}
