/*
 * Runs a once-per-second countdown of earned time and shows it in an inflated layout that holds a
 * prompt text view and a CustomJifeiView. A start call sets isJfIng and posts the shared
 * mTimerRunnable. Each tick raises mCurTimerValue, pushes it to the progress view and reposts
 * itself. The run ends when the value passes mMaxTimerValue, or, when mJfTimerType is 1, it pauses
 * once the value equals mJfOnceTime so a later start can grant more time. The start methods and
 * the tick share the isSearchPage, isFinishJf and isJfIng flags, and setMaxTimerValue should run
 * before a start because it sets both the maximum and the interval that type-1 starts multiply.
 */
package com.sytelor.widget.remote;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelor.R;

public class CustomJfLayout extends RelativeLayout {

    /** 每赚一次可获得的计费时长，单位秒，由最大时间值计算得出，默认为5 */
    public int JF_TIMER_INTERVAL = 5;
    /** 提示语控件   */
    public TextView mToastTextView;
    /** 计费控件  */
    public CustomJifeiView mJfTimerView;
    /** 计费提示语  */
    public String mShowToastText = "";
    /** 当前时间值  */
    public int mCurTimerValue = 0;
    /** 最大时间值，比如免费次数为3，则最大时间（免费三次）为：15s，则本参数值为15   */
    public int mMaxTimerValue = 100;
    /** 计费进度变化时，通知外部的监听接口  */
    public CustomJifeiView.IOnTimerOverListener mOnTimerOverListener = null;
    /** 是否是搜索页面.  true-是,false-不是  */
    public boolean isSearchPage = false;
    /** 是否正在计费中   */
    public boolean isJfIng = false;
    /** 是否已计费完成，完成后不再计费，否则会再次进入Handler中，又会开始计费  */
    public boolean isFinishJf = false;
    /** 计费处理种类：1-计费到本次赚得的时长后暂停计费  */
    public int mJfTimerType = 0;
    /** 本次赚得的计费时长，比如赚一次可免费5s，则本参数值为5   */
    public int mJfOnceTime = 0;

    public CustomJfLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomJfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomJfLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化函数
     */
    private void init(Context context){
        // Inflated with no parent and then added as the only child. init runs after the field
        // initializers, so the text, current value 0 and maximum 100 pushed here are the field
        // defaults.
        View view = View.inflate(context, R.layout.jf_layout_view, null);
        mToastTextView = view.findViewById(R.id.text_toast);
        mJfTimerView = view.findViewById(R.id.jf_timer_view);
        mToastTextView.setText(mShowToastText);
        mJfTimerView.setCurProgressValue(mCurTimerValue);
        mJfTimerView.setMaxProgressValue(mMaxTimerValue);
        addView(view);
    }

    //计时器
    /** 定时器   */
    public Handler mTimerHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in the start and stop methods can cancel the tick
     * that run reposts. The Handler posts to the looper of the thread that built the view.
     */
    public Runnable mTimerRunnable = new MyTimerRunnable();
    private class MyTimerRunnable implements Runnable{
        @Override
        public void run() {
            // A tick that fires on a search page, after finishing or after a pause does nothing
            // and does not repost, which ends the chain.
            if(!isSearchPage && !isFinishJf && isJfIng){
                // The check runs before incrementing. With mJfOnceTime 5 and a start from 0, the
                // value climbs from 1 to 5 over five ticks and the sixth tick pauses; finish is
                // set only when the earned time covers the whole maximum.
                if(mJfTimerType == 1 && mCurTimerValue == mJfOnceTime){
                    if(mJfOnceTime >= mMaxTimerValue){
                        //本次赚得的时长已达到最大时间，计费完成
                        isFinishJf = true;
                    }else{
                        //本次赚得的时长已走完，暂停计费
                        isFinishJf = false;
                    }
                    isJfIng = false;
                    onStopTimerHandler();
                }else{
                    mCurTimerValue ++;
                    // Values up to the maximum are shown and the next tick is queued one second
                    // later. The tick that would pass the maximum marks the run finished without
                    // updating the view, which already shows the maximum.
                    if(mCurTimerValue <= mMaxTimerValue){
                        mJfTimerView.setCurProgressValue(mCurTimerValue);
                        mTimerHandler.postDelayed(mTimerRunnable, 1000);
                    }else{
                        isFinishJf = true;
                        isJfIng = false;
                    }
                }
            }
        }
    }

    /**
     * 开始运行计费
     */
    public void onStartTimerHandler(int tjCount){
        onStartDelayedTimerHandler(0, tjCount);
    }

    /**
     * 开始运行计费，可外部指定延迟时间
     */
    public void onStartDelayedTimerHandler(long delayMillis, int tjCount){
        // Ignored while already running, so repeated starts cannot stack tick chains or recompute
        // mJfOnceTime mid-run. A finished run needs setFinishJfStatus(false) before it can start
        // again.
        if(!isSearchPage && !isFinishJf && !isJfIng) {
            if(mJfTimerType == 1){
                // The target is absolute, not added to the current value: an interval of 5 with
                // tjCount 2 lets the count run to 10 before pausing.
                mJfOnceTime = JF_TIMER_INTERVAL * tjCount;
                Log.i("YUBB", "onStartDelayedTimerHandler: 计费次数："+tjCount+",mJfOnceTime = " + mJfOnceTime);
            }
            isJfIng = true;
            // Clears any tick still queued, so only one chain of posts runs after this start.
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mTimerHandler.postDelayed(mTimerRunnable, delayMillis);
        }
    }

    /**
     * 停止计费
     */
    public void onStopTimerHandler(){
        // isFinishJf is left unchanged, so a later start can resume a paused run.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        isJfIng = false;
    }

    /**
     * 设置当前时间值
     */
    public void setCurTimerValue(int timerValue){
        // The field keeps the raw value while the progress view clamps its own copy to the range
        // zero through the maximum. The next tick continues from this raw value.
        mCurTimerValue = timerValue;
        mJfTimerView.setCurProgressValue(mCurTimerValue);
    }

    public void setShowToastText(String text){
        mShowToastText = text;
        mToastTextView.setText(""+text);
    }

    /** 设置是否是搜索页面
     * @param searchPage    false-不是，true-是
     */
    public void setSearchPage(boolean searchPage) {
        isSearchPage = searchPage;
    }

    /** 是否是搜索页面  */
    public boolean isSearchPage() {
        return isSearchPage;
    }

    /** 是否是正在计费中  */
    public boolean isJfIng() {
        return isJfIng;
    }

    /** 计费是否完成  */
    public boolean getJfFinishFlag(){
        return isFinishJf;
    }

    /** 设置计费完成状态
     * @param finishJf   false-没完成，true-计费完成
     */
    public void setFinishJfStatus(boolean finishJf) {
        isFinishJf = finishJf;
    }

    /** 设置计费类型
     *
     * @param jfTimerType     1-计费到本次赚得的时长后暂停计费
     */
    public void setJfTimerType(int jfTimerType) {
        mJfTimerType = jfTimerType;
    }

    /** 设置控件最大计费时间值
     * @param maxTimerValue   最大计费时间
     */
    public void setMaxTimerValue(int maxTimerValue) {
        // Interval is a third of the maximum when divisible by 3, otherwise a half. For example,
        // 15 gives 5, 9 gives 3 and 10 gives 5; an odd maximum is first made even, so 7 gives 4.
        if(maxTimerValue %3 == 0){
            JF_TIMER_INTERVAL = maxTimerValue / 3;
        }else if(maxTimerValue % 2 == 0){
            JF_TIMER_INTERVAL = maxTimerValue / 2;
        }else{
            // The incremented value is also stored as the maximum, so 5 becomes 6 with an interval
            // of 2, and 11 becomes 12 with an interval of 4.
            maxTimerValue = maxTimerValue + 1;
            JF_TIMER_INTERVAL = maxTimerValue % 3 == 0 ? maxTimerValue / 3 : maxTimerValue / 2;
        }
        Log.i("YUBB", "setMaxTimerValue: "+maxTimerValue+",需要赚的次数="+JF_TIMER_INTERVAL);
        mMaxTimerValue = maxTimerValue;
        mJfTimerView.setMaxProgressValue(mMaxTimerValue);
    }

    public void setOnTimerOverListener(CustomJifeiView.IOnTimerOverListener onTimerOverListener) {
        this.mOnTimerOverListener = onTimerOverListener;
        // A null listener is stored here but not passed on, so the progress view keeps whatever
        // listener it had. The view calls its listener on every progress update.
        if(mJfTimerView != null && mOnTimerOverListener != null){
            mJfTimerView.setIOnTimerOverListener(mOnTimerOverListener);
        }
    }
}
