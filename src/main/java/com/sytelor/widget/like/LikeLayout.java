/*
 * Wraps a video page and hands every touch to a GestureDetector, which turns a single tap into
 * onPauseListener and a double tap into onLikeListener. A double tap also adds a short-lived
 * LikeView at the touch point, which showHeart animates and then removes. The listeners are
 * Function0 values, so Kotlin lambdas can be passed straight in.
 */
package com.sytelor.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sytelor.widget.LikeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Wraps a video page. A single tap calls the pause listener; a double tap pops a heart where the
 * finger was and calls the like listener.
 */
public class LikeLayout extends FrameLayout {

    private Function0<Unit> onLikeListener;
    private Function0<Unit> onPauseListener;
    private final GestureDetector detector;

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture;
                // otherwise the layout would not receive the later events that make up a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPauseListener != null) {
                    onPauseListener.invoke();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (onLikeListener != null) {
                    onLikeListener.invoke();
                }
                return true;
            }
        });
    }

    public void setOnLikeListener(Function0<Unit> listener) {
        this.onLikeListener = listener;
    }

    public void setOnPauseListener(Function0<Unit> listener) {
        this.onPauseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Adds a liked heart centred on (x, y) that grows, rises and fades, then removes itself.
     */
    private void showHeart(float x, float y) {
        // 90 dp in pixels: at density 3 the heart is 270 px square, and the margins put its centre
        // on the touch point.
        int size = (int) (getResources().getDisplayMetrics().density * 90);
        final LikeView heart = new LikeView(getContext());
        heart.setLiked(true);
        // LikeView's own click listener makes it clickable; turning that off lets touches on the
        // heart reach this layout and keeps a tap from toggling it.
        heart.setClickable(false);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) (x - size / 2f);
        params.topMargin = (int) (y - size / 2f);
        addView(heart, params);
        heart.setRotation((float) (Math.random() * 40 - 20));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(700);
        // Over 700 ms the heart grows from half size to 1.4 times, rises by its own height, and
        // stays fully opaque for the first half before it fades.
        set.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 0.5f, 1.2f, 1.4f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.5f, 1.2f, 1.4f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
