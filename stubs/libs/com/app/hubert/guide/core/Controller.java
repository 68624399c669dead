// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: shows a guide's pages over the activity.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * Adds one full-screen layer per page to the activity's decor view. Closing a page shows the
 * next one; after the last page, or on remove(), the guide is gone and onRemoved is called.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout current;
    private int pageIndex = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (showing || builder.activity == null || builder.activity.isFinishing() || builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A labelled guide is shown only once unless alwaysShow is set; there is no show-count
        // setting like NewbieGuide's setShowCounts.
        if (!builder.alwaysShow && builder.label != null && prefs.getInt(builder.label, 0) > 0) {
            return;
        }
        if (builder.label != null) {
            prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
        }
        showing = true;
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    /**
     * Takes the guide off the screen, whatever page it is on.
     */
    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        detach(current);
        current = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage(int index) {
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        GuideLayout layout = new GuideLayout(builder.activity, page);
        decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = layout;
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.layoutResId, layout, false);
            layout.addView(content);
            for (int id : page.clickToDismissIds) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closePage();
                        }
                    });
                }
            }
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(content, this);
            }
        }
        for (int i = 0; i < page.highlights.size(); i++) {
            HighlightOptions options = page.highlightOptions.get(i);
            if (options != null && options.relativeGuide != null) {
                layout.addRelativeGuide(page.highlights.get(i), options.relativeGuide);
            }
        }
        if (page.enterAnimation != null) {
            layout.startAnimation(page.enterAnimation);
        }
    }

    private void closePage() {
        if (!showing) {
            return;
        }
        if (pageIndex + 1 < builder.pages.size()) {
            detach(current);
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    /**
     * Removes the layer at once; an exit animation still plays on it until it ends.
     */
    private void detach(final GuideLayout layout) {
        if (layout == null || layout.getParent() == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) layout.getParent();
        Animation exit = layout.page.exitAnimation;
        if (exit != null) {
            parent.startViewTransition(layout);
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.endViewTransition(layout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(exit);
        }
        parent.removeView(layout);
    }

    /**
     * Dims the screen with the page colour, leaving the highlighted views clear, and takes every
     * touch: a tap on a highlight with a click listener goes to it, any other tap closes the page
     * when the page is cancelable everywhere.
     */
    private class GuideLayout extends FrameLayout {
        final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        RectF boundsOf(View target) {
            getLocationInWindow(location);
            int left = -location[0];
            int top = -location[1];
            target.getLocationInWindow(location);
            left += location[0];
            top += location[1];
            return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        }

        void addRelativeGuide(final View target, final RelativeGuide guide) {
            final View view = LayoutInflater.from(getContext()).inflate(guide.layout, this, false);
            addView(view);
            post(new Runnable() {
                @Override
                public void run() {
                    RectF rect = boundsOf(target);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    switch (guide.gravity) {
                        case Gravity.TOP:
                            lp.gravity = Gravity.BOTTOM | Gravity.START;
                            lp.bottomMargin = (int) (getHeight() - rect.top + guide.padding);
                            lp.leftMargin = (int) rect.left;
                            break;
                        case Gravity.LEFT:
                            lp.gravity = Gravity.TOP | Gravity.END;
                            lp.rightMargin = (int) (getWidth() - rect.left + guide.padding);
                            lp.topMargin = (int) rect.top;
                            break;
                        case Gravity.RIGHT:
                            lp.gravity = Gravity.TOP | Gravity.START;
                            lp.leftMargin = (int) (rect.right + guide.padding);
                            lp.topMargin = (int) rect.top;
                            break;
                        default:
                            lp.gravity = Gravity.TOP | Gravity.START;
                            lp.topMargin = (int) (rect.bottom + guide.padding);
                            lp.leftMargin = (int) rect.left;
                            break;
                    }
                    view.setLayoutParams(lp);
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.backgroundColor);
            for (View target : page.highlights) {
                if (target != null) {
                    // Each highlight is cut out as a plain rectangle the size of its view, with no
                    // circle, oval or rounded shape as NewbieGuide's HighLight.Shape offers.
                    canvas.drawRect(boundsOf(target), clearPaint);
                }
            }
            canvas.restoreToCount(saved);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < page.highlights.size(); i++) {
                    View target = page.highlights.get(i);
                    HighlightOptions options = page.highlightOptions.get(i);
                    if (target != null && options != null && options.onClickListener != null
                            && boundsOf(target).contains(event.getX(), event.getY())) {
                        options.onClickListener.onClick(target);
                        return true;
                    }
                }
                if (page.everywhereCancelable) {
                    closePage();
                }
            }
            return true;
        }
    }
}
