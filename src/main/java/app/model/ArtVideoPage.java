/*
 * Serializable snapshot of one page of art-video list data: the list items, the page index
 * reached, the selected position and the type id the data belongs to. The constructor fills all
 * four, and the setters let a holder update the page or selection in place.
 */
package app.model;

import com.sytelor.net.response.ArtVideoListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 光点页面
 */
public class ArtVideoPage implements Serializable{

    //数据
    public List<ArtVideoListResponse.DatasBean> list;

    //当前光点的页面
    public int pageIndex;

    //当前光点的选中角标
    public int selectPosition;

    //当前光点显示数据的typeId
    public String typeId;

    /**
     * Returns the same list object that was passed in, so changes through it show in this page.
     */
    public List<ArtVideoListResponse.DatasBean> getList() {
        return list;
    }

    /**
     * Argument order (typeId, pageIndex, list, selectPosition) differs from the field order;
     * pageIndex and selectPosition are both ints, so swapping them compiles without error.
     */
    public ArtVideoPage(String typeId,int pageIndex, List<ArtVideoListResponse.DatasBean> list,int selectPosition) {
        this.list = list;
        this.typeId = typeId;
        this.pageIndex = pageIndex;
        this.selectPosition = selectPosition;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setList(List<ArtVideoListResponse.DatasBean> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
