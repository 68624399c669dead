/*
 * Draws a heart in the largest square that fits inside the padding, and keeps the liked flag that
 * picks its look: a fixed fill colour when liked, a white outline otherwise. The click listener
 * set in the constructor is the only code that flips the flag and reports the change. Calling
 * setOnClickListener again would replace it, ending both the toggle and the listener calls.
 */
package com.sytelor.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.sytelor.widget.like.OnLikeListener;

/**
 * A heart button. A tap (or performClick) flips the liked state, plays a short bounce when it
 * becomes liked, and tells the listener. setLiked only shows a state and tells no one.
 */
public class LikeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The flag flips before the listener is told, so isLiked already returns the new state
        // inside liked and unLiked.
        setOnClickListener(v -> {
            liked = !liked;
            invalidate();
            if (liked) {
                bounce();
            }
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(LikeView.this);
                } else {
                    onLikeListener.unLiked(LikeView.this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.onLikeListener = listener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Scales from 0.6 back to 1 over 300 ms; the overshoot interpolator with tension 4 carries it
     * past full size before it settles.
     */
    private void bounce() {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new OvershootInterpolator(4f));
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f));
        set.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h);
        if (s <= 0) {
            return;
        }
        // Centres the square: in a 200 by 100 area, s is 100, left moves in by 50 and top by 0; an
        // area with no room returns above without drawing.
        float left = getPaddingLeft() + (w - s) / 2f;
        float top = getPaddingTop() + (h - s) / 2f;
        heartPath(heart, left, top, s);
        if (liked) {
            // The Paint is shared between draws, so both branches set style and colour every time.
            // Stroke width matters only for the outline; an s of 140 gives 10 px.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FF2D55"));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s / 14f);
            paint.setColor(Color.WHITE);
        }
        canvas.drawPath(heart, paint);
    }

    /**
     * A heart filling the square of side size whose top-left corner is (left, top).
     */
    public static void heartPath(Path path, float left, float top, float size) {
        path.reset();
        // Starts at the bottom point, 0.9 of the side down the centre line, draws the left lobe up
        // to the dip at 0.28 of the side, then the right lobe back down.
        path.moveTo(left + size / 2f, top + size * 0.9f);
        path.cubicTo(left - size * 0.15f, top + size * 0.45f, left + size * 0.2f, top,
                left + size / 2f, top + size * 0.28f);
        path.cubicTo(left + size * 0.8f, top, left + size * 1.15f, top + size * 0.45f,
                left + size / 2f, top + size * 0.9f);
        path.close();
    }
}
