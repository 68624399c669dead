// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout), which no registry serves: swipe-back for activities, without the gesture.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Draws no swipe layout, so a swipe never starts and the swipe settings have no effect:
 * isSliding() is always false, and going back just finishes the activity.
 */
public class BGASwipeBackHelper {
    private final Activity mActivity;

    /**
     * The delegate is not kept, so isSupportSwipeBack and the slide, cancel and executed callbacks
     * are never called, while BGASwipeBackLayout calls them as a swipe goes on.
     */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    public BGASwipeBackHelper setIsOnlyFollowFinger(boolean isOnlyFollowFinger) {
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setIsFullScreenSwipe(boolean isFullScreenSwipe) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        return this;
    }

    public BGASwipeBackHelper setIsSwipeBackState(boolean isSwipeBackState) {
        return this;
    }

    public BGASwipeBackHelper setIsShadowFade(boolean isShadowFade) {
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        return this;
    }

    public BGASwipeBackHelper setIsParallax(boolean isParallax) {
        return this;
    }

    public boolean isSliding() {
        return false;
    }

    /** Leaves the activity, as the back key does. */
    public void backward() {
        mActivity.finish();
    }

    /** Leaves the activity after a finished swipe. */
    public void swipeBackward() {
        mActivity.finish();
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
