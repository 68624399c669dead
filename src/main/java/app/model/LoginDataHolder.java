/*
 * Serializable holder for the DatasBean of the login response. The field starts null but the
 * constructor sets it from its argument, and the getter and setter read and replace that same
 * reference.
 */
package app.model;

import com.sytelor.net.response.LoginMBResponse;

import java.io.Serializable;

/**
 * 登录界面获取到的数据
 */
public class LoginDataHolder implements Serializable{

    //数据
    public LoginMBResponse.DatasBean mDatas = null;

    public LoginDataHolder(LoginMBResponse.DatasBean datasBean) {
        this.mDatas = datasBean;
    }

    public LoginMBResponse.DatasBean getmDatas() {
        return mDatas;
    }

    public void setmDatas(LoginMBResponse.DatasBean mDatas) {
        this.mDatas = mDatas;
    }
}
