/*
 * Serializable holder for the list of ScrollHotQueryBean items from the bottom menu response. The
 * constructor keeps the given list object itself, so later changes to that list show through the
 * getter; the setter swaps in another list.
 */
package app.model;

import com.sytelor.net.response.BottomMenuDataResponse;

import java.io.Serializable;
import java.util.List;

public class ScrollHotQueryList implements Serializable {

    public List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> mDatas;

    public ScrollHotQueryList(List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> mDatas) {
        this.mDatas = mDatas;
    }

    public List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> mDatas) {
        this.mDatas = mDatas;
    }
}
