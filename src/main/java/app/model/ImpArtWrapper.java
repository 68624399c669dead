/*
 * Serializable holder for one ImpArtBean from the bottom menu response. The constructor stores the
 * reference, the getter returns it, and with no setter it changes only through the public field.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class ImpArtWrapper implements Serializable{

    public BottomMenuDataResponse.DatasBean.ImpArtBean impArtBean;

    public BottomMenuDataResponse.DatasBean.ImpArtBean getImpArtBean() {
        return impArtBean;
    }

    public ImpArtWrapper(BottomMenuDataResponse.DatasBean.ImpArtBean impArtBean){
        this.impArtBean = impArtBean;
    }
}
