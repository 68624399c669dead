/*
 * Draws a round timer widget. A background bitmap fills the view, the current value is written as
 * text such as "5s", and on top sits either a start-button bitmap or a ring whose progress arc
 * sweeps clockwise from the top. setCurProgressValue is the single entry point for progress: it
 * clamps the value, hides the button, animates angle from the previous value to the new one over
 * one second, updates the text and calls the registered listener. onDraw reads the shared fields
 * angle, mCurProgressStr and needCenterBitmap, which the animator and the delayed button check
 * change before they redraw.
 */
package com.sytelor.widget.remote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.sytelor.R;

public class CustomJifeiView extends View {
    public final String TAG = "CustomJifeiView";
    /**
     * 画笔（0）
     **/
    public Paint mRoundBgPaint = null;
    /**
     * 弧形背景画笔（1）
     **/
    public Paint mArcBgPaint = null;
    /**
     * 弧形画笔（2）
     **/
    public Paint mArcPaint = null;
    /**
     * 文字绘制（圆中间）（3）
     **/
    public Paint mCentetTextPaint = null;

    /**
     * 圆形背景图
     **/
    public Bitmap mBitmapBG = null;
    /** 中间按钮图 */
    public Bitmap mCenterBitmap = null;

    /**
     * 角度（4）
     **/
    public float angle = 0f;

    /**
     * 计费最大进度值（5）
     **/
    public int mMaxProgressValue = 15;
    /**
     * 计费当前进度值（6）
     **/
    public int mCurProgressValue = 0;

    /** 中间进度值文字  */
    public String mCurProgressStr = "0s";
    /** 是否绘制中间按钮图  */
    public boolean needCenterBitmap = true;

    /**
     * Kept for init, which decodes both bitmaps from this context's resources.
     */
    public Context context;

    public CustomJifeiView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomJifeiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomJifeiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public int getMaxProgressValue() {
        return mMaxProgressValue;
    }

    /**
     * 设置最大进度值
     * @param maxProgressValue	最大进度值
     */
    public void setMaxProgressValue(int maxProgressValue) {
        // Only stores the value. The angle and text are not recomputed until the next
        // setCurProgressValue.
        this.mMaxProgressValue = maxProgressValue;
    }


    public int getCurProgressValue() {
        return mCurProgressValue;
    }

    public void setCurProgressValue(final int curProgressValue) {
        // A value of -1 on either side is treated as no value and leaves the view unchanged;
        // onDraw also skips the arc in that case.
        if (mMaxProgressValue == -1 || curProgressValue == -1)
            return;

        // Keeps the previous value as the animation's starting point, so the arc moves on from
        // where it was rather than from zero.
        int curProgressValueTmp = mCurProgressValue;
        //进度值最小为0
        mCurProgressValue = curProgressValue < 0 ? 0 : curProgressValue;
        //进度值最大为：总进度
        mCurProgressValue = mCurProgressValue > mMaxProgressValue ? mMaxProgressValue : mCurProgressValue;
        //进度大于0后，隐藏中间按钮
        if(mCurProgressValue > 0){
            // With a positive maximum, the button returns only through the delayed check after the
            // maximum is reached. Setting the value back to 0 does not show it.
            needCenterBitmap = false;
        }

        // 1100 ms is longer than the 1000 ms animation below, so the arc fills completely before
        // the button image covers it; a smaller positive value set meanwhile keeps the arc shown.
        if(mCurProgressValue == mMaxProgressValue){
            //进度值到头了，显示中间按钮
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    needCenterBitmap = mCurProgressValue <= 0 || mCurProgressValue == mMaxProgressValue;
                    invalidate();
                }
            }, 1100);
        }

        // Called synchronously on every accepted update, before the animation starts, with the
        // clamped value. The flag is true only when that value equals the maximum, and repeated
        // calls at the maximum report true each time.
        if(iOnTimerOverListener != null)
            iOnTimerOverListener.onTimerOver(mCurProgressValue, mCurProgressValue == mMaxProgressValue);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(curProgressValueTmp , mCurProgressValue);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        //设置监听事件
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progressAngle = (float) animation.getAnimatedValue();
                // Maps the animated value to degrees: with a maximum of 15, a value of 5 gives 120
                // degrees, and the last frame lands exactly on the new value's angle.
                angle = progressAngle * 360 / mMaxProgressValue;
                postInvalidate();
            }
        });
        //开始动画
        valueAnimator.start();
        // The text jumps straight to the new value while the arc is still animating, and it
        // appears on the animator's next redraw.
        mCurProgressStr = mCurProgressValue +"s";
    }

    /**
     * 初始化数据
     */
    private void init() {
        //初始化BitMap资源
        mBitmapBG = BitmapFactory.decodeResource(context.getResources(), R.mipmap.jf_bg);
        mCenterBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.jf_start);

        //初始化圆形底色画笔
        mRoundBgPaint = new Paint();
        mRoundBgPaint.setColor(Color.parseColor("#FFFFFF"));
        mRoundBgPaint.setAntiAlias(true);
        mRoundBgPaint.setStyle(Paint.Style.FILL);

        //初始化圆框背景画笔
        mArcBgPaint = new Paint();
        mArcBgPaint.setColor(Color.parseColor("#FFD4A8"));
        mArcBgPaint.setStrokeWidth(dp2px(3.0f));
        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcBgPaint.setAntiAlias(true);
        //初始化圆框进度画笔
        mArcPaint = new Paint();
        mArcPaint.setColor(Color.parseColor("#FD9615"));
        mArcPaint.setStrokeWidth(dp2px(3.0f));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setAntiAlias(true);
        //初始化圆中文字画笔
        mCentetTextPaint = new Paint();
        mCentetTextPaint.setColor(Color.parseColor("#FD9615"));
        mCentetTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is in raw pixels, unlike the stroke widths, which go through dp2px.
        mCentetTextPaint.setTextSize(60.0f);
        mCentetTextPaint.setFakeBoldText(true);
        mCentetTextPaint.setStyle(Paint.Style.STROKE);
        mCentetTextPaint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        drawRoundBg(canvas);
        //画文字内容
        drawCenterText(canvas);

        // The button bitmap is drawn after the text and over the full bounds. The arc is drawn
        // only while the button is hidden.
        if(needCenterBitmap){
            //绘制中间按钮
            drawRoundCenter(canvas);
        }else{
            if (mMaxProgressValue == -1 || mCurProgressValue == -1)
                return;
            //画圆弧
            drawProgress(canvas);
        }
    }

    /** 绘制中间按钮  */
    private void drawRoundCenter(Canvas canvas) {
        // The whole bitmap is stretched to the view's measured size, whatever its own size.
        RectF rectF = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        canvas.drawBitmap(mCenterBitmap, null, rectF, mRoundBgPaint);
    }

    /** 绘制中间文字  */
    private void drawCenterText(Canvas canvas) {
        // Integer division puts the baseline at three fifths of the height, for example 60 for a
        // height of 101. The x value is the center because the paint aligns text to the center.
        canvas.drawText(mCurProgressStr,
                (this.getWidth() / 2),
                (this.getHeight() / 5 * 3),
                mCentetTextPaint);
    }

    /** 绘制圆环进度条  */
    private void drawProgress(Canvas canvas) {

        // The ring is inset 10 dp on every side, which keeps the 3 dp rounded stroke inside the
        // view.
        float arcDiameter = dp2px(10.0f);
        RectF oval = new RectF(arcDiameter,
                arcDiameter,
                this.getMeasuredWidth() - arcDiameter,
                this.getMeasuredHeight() - arcDiameter);
        // A full background ring is drawn first, then the progress arc from -90 degrees, which is
        // the top, clockwise by angle.
        canvas.drawArc(oval, -90, 360, false, mArcBgPaint);
        canvas.drawArc(oval, -90, angle, false, mArcPaint);
    }

    /** 绘制背景图  */
    private void drawRoundBg(Canvas canvas) {
        RectF rectF = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        canvas.drawBitmap(mBitmapBG, null, rectF, mRoundBgPaint);
    }

    /**
     * dp转换成px
     *
     * @param dp dp值
     * @return px值
     */
    public int dp2px(float dp) {
        // Uses the system display density rather than this view's resources. Adding 0.5 before
        // truncating rounds to the nearest pixel, so 3 dp at density 2.75 gives 8 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转换成dp
     *
     * @param px px值
     * @return dp值
     */
    private float px2dp(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The inverse of dp2px without rounding, so the result can be fractional.
        return px / scale;
    }


    /**
     * Set directly or through setIOnTimerOverListener. While it is null, progress updates notify
     * no one.
     */
    public IOnTimerOverListener iOnTimerOverListener = null;

    public interface IOnTimerOverListener {
        /**
         * timerValue is the clamped progress, and overFlag is true when that value has reached the
         * maximum.
         */
        void onTimerOver(int timerValue, boolean overFlag);
    }

    /** 注册计时器进度变化的监听器，通知外部使用
     */
    public void setIOnTimerOverListener(IOnTimerOverListener onTimerOverListener) {
        this.iOnTimerOverListener = onTimerOverListener;
    }
}
