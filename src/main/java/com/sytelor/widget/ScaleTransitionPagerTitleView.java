/*
 * Extends the color-changing pager title so it also scales between mMinScale and 0.9 as its page
 * is entered or left.
 */
package com.sytelor.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a fully left title; defaults to 0.85 and can be changed through setMinScale.
     */
    public float mMinScale = 0.85f;
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }
    public float getMinScale() {
        return mMinScale;
    }
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        //控制缩放
        setScaleX(mMinScale + (0.9f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (0.9f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 gives 0.9 and 1 gives mMinScale.
        setScaleX(0.9f + (mMinScale - 0.9f) * leavePercent);
        setScaleY(0.9f + (mMinScale - 0.9f) * leavePercent);
    }
}
