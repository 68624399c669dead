// Stand-in for SpringView (com.liaoinstan.springview), which no registry serves: a pull-to-refresh / pull-to-load container.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps one scrolling content view (its child in the layout) between a header and a footer,
 * both hidden until used. Pulling down past 64dp while the content is at its top starts a
 * refresh (header shown, onRefresh); pulling up past it at the bottom starts a load (footer
 * shown, onLoadmore). callFresh() starts a refresh from code. onFinishFreshAndLoad() ends either.
 * Both layout types place the header and footer beside the content.
 */
public class SpringView extends LinearLayout {
    public enum Type { OVERLAP, FOLLOW }

    /** Which pulls are allowed. */
    public enum Give { BOTH, TOP, BOTTOM, NONE }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * A header or footer. onLimitDes is called when the pull crosses the trigger distance:
     * upORdown is false when it passes beyond it (releasing now triggers) and true when it goes
     * back under it.
     */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /**
     * The type is only stored and never changes the layout, while in the library OVERLAP leaves
     * the header behind the content and FOLLOW moves it with the content.
     */
    private Type type = Type.OVERLAP;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private View headerView;
    private View footerView;
    private boolean enableFooter = true;
    private int state = IDLE;
    private final float limit;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;
    private boolean beyondLimit;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A fixed trigger distance of 64dp, while the library asks each header and footer for its
        // own limit height.
        limit = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    public void setHeader(DragHander header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header == null ? null : header.getView(LayoutInflater.from(getContext()), this);
        if (headerView != null) {
            headerView.setVisibility(GONE);
            addView(headerView, 0, edgeParams(headerView));
        }
    }

    public void setFooter(DragHander footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer == null ? null : footer.getView(LayoutInflater.from(getContext()), this);
        if (footerView != null) {
            footerView.setVisibility(GONE);
            addView(footerView, edgeParams(footerView));
        }
    }

    /**
     * Starts a refresh as if pulled down, unless a refresh or load is already running.
     */
    public void callFresh() {
        if (state != IDLE) {
            return;
        }
        state = REFRESHING;
        if (header != null && headerView != null) {
            headerView.setVisibility(VISIBLE);
            header.onStartAnim();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Ends a running refresh or load and hides the header and footer.
     */
    public void onFinishFreshAndLoad() {
        if (state == REFRESHING && header != null) {
            header.onFinishAnim();
        } else if (state == LOADING && footer != null) {
            footer.onFinishAnim();
        }
        state = IDLE;
        // Hidden at once, while the library animates the content back into place.
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                beyondLimit = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                onRelease(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                onRelease(false);
                break;
        }
        // Every touch still goes on to the content, even during a pull, while the library takes
        // over the touch stream once a pull begins.
        return super.dispatchTouchEvent(ev);
    }

    private void onDrag(float dy) {
        if (state != IDLE) {
            return;
        }
        if (dragDirection == 0) {
            View content = getContent();
            if (dy > 0 && header != null && (give == Give.BOTH || give == Give.TOP)
                    && (content == null || !content.canScrollVertically(-1))) {
                dragDirection = 1;
                headerView.setVisibility(VISIBLE);
                header.onPreDrag(headerView);
            } else if (dy < 0 && footer != null && enableFooter && (give == Give.BOTH || give == Give.BOTTOM)
                    && (content == null || !content.canScrollVertically(1))) {
                dragDirection = -1;
                footerView.setVisibility(VISIBLE);
                footer.onPreDrag(footerView);
            } else {
                return;
            }
        }
        DragHander hander = dragDirection > 0 ? header : footer;
        View view = dragDirection > 0 ? headerView : footerView;
        float distance = dragDirection > 0 ? dy : -dy;
        // Nothing follows the finger here: the header or footer only becomes visible, while the
        // library slides the content by the pull and springs it back on release.
        hander.onDropAnim(view, (int) dy);
        if (distance >= limit != beyondLimit) {
            beyondLimit = !beyondLimit;
            hander.onLimitDes(view, !beyondLimit);
        }
    }

    private void onRelease(boolean allowTrigger) {
        if (dragDirection == 0 || state != IDLE) {
            dragDirection = 0;
            return;
        }
        boolean trigger = allowTrigger && beyondLimit;
        if (dragDirection > 0) {
            if (trigger) {
                state = REFRESHING;
                header.onStartAnim();
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                headerView.setVisibility(GONE);
            }
        } else {
            if (trigger) {
                state = LOADING;
                footer.onStartAnim();
                if (listener != null) {
                    listener.onLoadmore();
                }
            } else {
                footerView.setVisibility(GONE);
            }
        }
        dragDirection = 0;
        beyondLimit = false;
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private LayoutParams edgeParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
