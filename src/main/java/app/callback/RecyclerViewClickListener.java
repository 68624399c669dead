package app.callback;

import android.view.View;

/**
 *  @Description:   recyclerView 点击回调
 */

/**
 * 为RecyclerView的item提供点击事件
 */
public interface RecyclerViewClickListener {
    //定义一个点击的接口  把位置传过去
    void onRecyclerViewClick(View view, int position);
}
