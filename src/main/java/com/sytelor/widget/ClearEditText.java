/*
 * Edit text whose right compound drawable works as a clear button. init picks the icon and hides
 * it. The focus and text-change callbacks show it only while the field has focus and holds text,
 * and onTouchEvent treats a finger lifted over the icon's strip as a tap that empties the field.
 * The listener is told about every change that leaves the text empty.
 */
package com.sytelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sytelor.R;

/**
 * 带清除功能的EditText
 * 
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 清除按钮的图片
     */
    public Drawable mClearDrawable;

    /**
     * 输入框是否又焦点
     */
    public boolean hasFocus;

    /**
     * Optional; each call site checks it for null before using it.
     */
    public OnRightDrawableClickListener mListener = null;

    public void setOnRightDrawableClickListener(OnRightDrawableClickListener listener) {
        mListener = listener;
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化EditText 
     */
    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.ic_clear);
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // call the icon would have zero bounds and would not show.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏删除按钮
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 
     * 当我们按下的位置在 EditText的宽度-图标到控件右边的间距-图标的宽度 和  EditText的宽度 - 图标到控件右边的间距之间我们就算 
     * 点击了图标，竖直方向就没有考虑 
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The icon sits in the strip between the width minus the total right padding and
                // the width minus the plain right padding. Example: width 600, padding 20, and a
                // 48 px icon with 12 px drawable padding give a total of 80, so x between 520 and
                // 580 counts; y is not checked.
                boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));

                if (isInnerWidth) {
                    // setText fires afterTextChanged, which also calls the listener for empty
                    // text, so this tap reaches mListener from both places.
                    this.setText("");
                    if(mListener != null) {
                        mListener.onDeleteInputTextClick();
                    }
                }
            }
        }

        // The event is still passed on, so normal cursor and focus handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden whatever the text is; onFocusChange shows it again
        // when focus returns.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString();
        if (inputText.equals("")) {
            if (mListener != null) {
                mListener.onDeleteInputTextClick();
            }
        }
    }

    public interface OnRightDrawableClickListener {
        void onDeleteInputTextClick();
    }

}
