/*
 * Serializable holder for one RtFloatBean from the bottom menu response. The constructor stores
 * the given reference, which the getter returns and the setter replaces; nothing is copied or
 * checked for null.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RtFloatWrapper implements Serializable {

    public BottomMenuDataResponse.DatasBean.RtFloatBean mBean;

    public RtFloatWrapper(BottomMenuDataResponse.DatasBean.RtFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.RtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RtFloatBean mBean) {
        this.mBean = mBean;
    }
}
