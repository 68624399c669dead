/*
 * Base fragment adding three helpers: a lazy first load triggered by visibility, sizing of a
 * placeholder status-bar view, and a per-fragment view lookup cache. setUserVisibleHint schedules
 * onLazyLoadData only while isFirstLoadData is false; this class never sets that flag itself, so
 * subclasses must call setFirstLoadData(true) once loaded, or each later visible hint schedules
 * another load. The cache is filled by _$_findCachedViewById from getView() and emptied in
 * onDestroyView.
 */
package com.sytelor.base;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.AppInfoUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Read by setUserVisibleHint to decide whether a visible hint should still schedule the lazy
     * load; false by default.
     */
    public boolean isFirstLoadData;



    //fragment是否可见
    public boolean isFragmentVisUser;

    /**
     * 懒加载数据，子类按需重写
     */
    public void onLazyLoadData() {

    }


    public final boolean isFirstLoadData() {
        return this.isFirstLoadData;
    }


    public final void setFirstLoadData( boolean isFirstLoadData) {
        this.isFirstLoadData=isFirstLoadData;
    }

    /**
     * 设置全屏的伪状态栏
     */
    public final void setStatusBar( View statebar) {
        // A null view or missing layout params leaves everything unchanged.
        ViewGroup.LayoutParams layoutParams=statebar != null?statebar.getLayoutParams():null;
        // Width is forced to MATCH_PARENT and height set to the status bar height from
        // AppInfoUtils, so the placeholder spans the top of the screen at the system bar's size.
        if(layoutParams != null) {

            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(layoutParams != null) {
            layoutParams.height=AppInfoUtils.getStatusBarHeight(this.getContext());
        }


        if(statebar != null) {
            statebar.setLayoutParams(layoutParams);
        }

    }

    /**
     * 隐藏伪状态栏（高度设为0）
     */
    public final void setStatusBarHide( View statebar) {
        // Same steps as setStatusBar but with a height of 0, so the placeholder collapses while
        // keeping full width.
        ViewGroup.LayoutParams layoutParams=statebar != null?statebar.getLayoutParams():null;
        if(layoutParams != null) {

            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(layoutParams != null) {
            layoutParams.height=0;
        }


        if(statebar != null) {
            statebar.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Example: a true hint with isFirstLoadData false sets isFragmentVisUser true and calls
        // onLazyLoadData about 50 ms later; a true hint after the flag is set, or any false hint,
        // sets it false, so it means visible and still awaiting the first load rather than plain
        // visibility.
        if (isVisibleToUser && !isFirstLoadData) {       //可见且尚未加载数据时执行（可以懒加载）
            isFragmentVisUser=true;
            Log.i("BaseFragment", "可以懒加载");

            // new Handler() binds to the calling thread's Looper, so onLazyLoadData runs on that
            // thread, normally the main thread.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                public final void run() {
                    onLazyLoadData();
                }
            }, 50);

        } else {

            isFragmentVisUser=false;
            Log.i("BaseFragment", "不可以懒加载");

        }


    }



    public HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if(_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    /**
     * Views are keyed by their boxed id. A null findViewById result is also stored, but since get
     * then returns null the next call searches again; before the view exists or after it is
     * destroyed, the method returns null without touching the cache.
     */
    public View _$_findCachedViewById(int viewId) {
        View view;
        if(this._$_findViewCache == null) {
            this._$_findViewCache=new HashMap();
        }

        view=(View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if(view != null) {
            return view;
        } else {
            View rootView=this.getView();
            if(rootView != null) {
                view=rootView.findViewById(viewId);
                this._$_findViewCache.put(Integer.valueOf(viewId), view);
                return view;
            } else {
                return null;
            }
        }
    }

    public final void mPrint(Fragment fragment,String tag, String msg) {
        Intrinsics.checkNotNullParameter(fragment, "$this$mPrint");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.i(tag, msg);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views from a destroyed hierarchy from being returned once the
        // fragment creates a new view.
        this._$_clearFindViewByIdCache();
    }

}
