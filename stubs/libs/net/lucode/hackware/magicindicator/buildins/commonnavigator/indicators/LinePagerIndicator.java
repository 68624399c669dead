// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a rounded line under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a line at the bottom of the title row, moving between titles as the pager scrolls.
 * MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT the title minus its padding, and
 * MODE_EXACTLY a 10dp line centred under the title. With several colours the line
 * blends from the colour of the page it leaves to the colour of the page it enters.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private final float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<View> mTitles = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        // The MODE_EXACTLY width stays at 10dp here because no setter exists, whereas
        // MagicIndicator's setLineWidth can change it.
        mLineWidth = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onTitleViewsProvided(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(mPosition, 0), mTitles.size() - 1);
        int next = Math.min(current + 1, mTitles.size() - 1);
        View from = mTitles.get(current);
        View to = mTitles.get(next);
        // Both edges move linearly with the offset, so at an offset of 0.5 each edge sits halfway
        // between the two titles; MagicIndicator eases the edges through start and end
        // interpolators and also applies x and y offsets.
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * mOffset;
        float right = lineRight(from) + (lineRight(to) - lineRight(from)) * mOffset;
        float bottom = getHeight();
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        if (!mColors.isEmpty()) {
            int fromColor = mColors.get(current % mColors.size());
            int toColor = mColors.get(next % mColors.size());
            mPaint.setColor((int) ArgbEvaluator.getInstance().evaluate(mOffset, fromColor, toColor));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(View title) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return title.getLeft() + title.getPaddingLeft();
            case MODE_EXACTLY:
                return title.getLeft() + (title.getWidth() - mLineWidth) / 2;
            default:
                return title.getLeft();
        }
    }

    private float lineRight(View title) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return title.getRight() - title.getPaddingRight();
            case MODE_EXACTLY:
                return title.getLeft() + (title.getWidth() + mLineWidth) / 2;
            default:
                return title.getRight();
        }
    }
}
