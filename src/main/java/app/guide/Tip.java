package app.guide;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.ui.widget.highlight.callback.TipCallback;
import app.ui.widget.highlight.util.HighlightLog;

/**
 * TipView can use this to choose layout and params.
 */

public class Tip {
  public int gravity;
  @LayoutRes
  public int layoutRes;
  public int offset;
  /**
   * Must be set before inflateTip, because computeMargins calls getShapeBounds on it.
   */
  public HighlightShape shape;


  public Tip(@LayoutRes int layoutRes, int gravity, int offset) {
    this.layoutRes = layoutRes;
    this.gravity = gravity;
    this.offset = offset;
  }

 
  /**
   * Computes the margins of the tip view from the gravity and the highlighted bounds.
   *
   * @param viewGroup TipContainerView
   * @return MarginInfo
   */
  public final MarginInfo computeMargins(int gravity, ViewGroup viewGroup, View tipView) {
    MarginInfo marginInfo = new MarginInfo();
    RectF bounds = shape.getShapeBounds(viewGroup);
    // Only the four plain gravities are handled. Any other value, including combined flags, leaves
    // all margins at 0 and gravity 0.
    switch (gravity) {
      case Gravity.TOP:
        marginInfo.gravity = Gravity.BOTTOM;
        // The tip is anchored to the container's bottom edge. For example, height 1000, bounds.top
        // 300 and offset 20 give 720, so the tip ends 20 px above the highlight.
        marginInfo.bottomMargin = (int) (viewGroup.getHeight() - bounds.top + offset);
        marginInfo.leftMargin = (int) bounds.left;
        break;
      case Gravity.LEFT:
        marginInfo.gravity = Gravity.RIGHT;
        // Mirrors TOP horizontally: the tip is anchored right and ends offset px left of the
        // highlight.
        marginInfo.rightMargin = (int) (viewGroup.getWidth() - bounds.left + offset);
        marginInfo.topMargin = (int) bounds.top;
        break;
      case Gravity.RIGHT:
        // Gravity stays 0 here, so leftMargin and topMargin are measured from the top-left.
        marginInfo.leftMargin = (int) (bounds.right + offset);
        marginInfo.topMargin = (int) bounds.top;
        break;
      case Gravity.BOTTOM:
        marginInfo.topMargin = (int) (bounds.bottom + offset);
        marginInfo.leftMargin = (int) bounds.left;
        break;
    }
    return marginInfo;
  }


  /**
   * Called after the tip view is inflated, to bind it.
   *
   * @param container tipView
   */
  public void bindView(View container, TipCallback callback) {
  }

  /**
   * Lifecycle, called when tipView is inflate
   *
   * @param tipView tipView
   */
  @Deprecated public void onInflated(View tipView) {
  }

  public static class MarginInfo {
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public int gravity;

    @Override
    public String toString() {
      return "MarginInfo{" +
              "leftMargin=" + leftMargin +
              ", topMargin=" + topMargin +
              ", rightMargin=" + rightMargin +
              ", bottomMargin=" + bottomMargin +
              ", gravity=" + gravity +
              '}';
    }
  }

    /**
     * Hook to adjust the computed margins before they are applied.
     */
  public void adjustMargins(MarginInfo tipParam, ViewGroup container, View tipView) {
  }


    /**
     * Inflate the tip view.
     *
     * @param container the view that the tip is inflated into.
     * @return the tip view, laid out with FrameLayout params.
     */
    public final View inflateTip(ViewGroup container, TipCallback callback) {
    View rootView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        // onInflated and bindView run before margins are computed, so the view is bound when
        // computeMargins and adjustMargins see it.
        onInflated(rootView);
        bindView(rootView, callback);
    // inflate with a non-null root generates params from the container. The container must produce
    // FrameLayout.LayoutParams, or this cast fails.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    MarginInfo info = computeMargins(gravity, container, rootView);
    HighlightLog.log(info.toString());
    // Subclasses may edit info here before it is applied.
    adjustMargins(info, container, rootView);
    layoutParams.gravity = info.gravity;
    // The computed margins are added to any margins set in the layout XML, not put in their place.
    layoutParams.leftMargin += info.leftMargin;
    layoutParams.topMargin += info.topMargin;
    layoutParams.rightMargin += info.rightMargin;
    layoutParams.bottomMargin += info.bottomMargin;
    rootView.setLayoutParams(layoutParams);

    return rootView;
  }



}
