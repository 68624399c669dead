/*
 * Serializable holder for one LtFloatBean from the bottom menu response. The constructor stores
 * the given reference, which the getter returns and the setter replaces; nothing is copied or
 * checked for null.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class LtFloatWrapper implements Serializable {

    public BottomMenuDataResponse.DatasBean.LtFloatBean mBean;

    public LtFloatWrapper(BottomMenuDataResponse.DatasBean.LtFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.LtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.LtFloatBean mBean) {
        this.mBean = mBean;
    }
}
