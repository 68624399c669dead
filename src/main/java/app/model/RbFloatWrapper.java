/*
 * Serializable holder for one RbFloatBean from the bottom menu response. The constructor stores
 * the given reference, which the getter returns and the setter replaces; nothing is copied or
 * checked for null.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RbFloatWrapper implements Serializable {

    public BottomMenuDataResponse.DatasBean.RbFloatBean mBean;

    public RbFloatWrapper(BottomMenuDataResponse.DatasBean.RbFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.RbFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RbFloatBean mBean) {
        this.mBean = mBean;
    }
}
