/*
 * Describes one view to be highlighted, as a HighlightShape. Shape type, padding and radius are
 * fixed at construction, while options can be attached later. Bounds and the circle radius are
 * worked out from the view's current position and size each time they are asked for, so they
 * follow layout changes without being reset.
 */
package app.guide;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A highlighted view: its bounds in a parent's coordinates, grown by padding on every side.
 */
public class HighlightTarget implements HighlightShape {

    private final View view;
    private final ShapeType shapeType;
    private final int padding;
    private final int radius;
    /**
     * Null until setOptions is called, and getOptions returns it as is.
     */
    private HighlightOptions options;

    public HighlightTarget(View view, ShapeType shapeType, int padding, int radius) {
        this.view = view;
        this.shapeType = shapeType;
        this.padding = padding;
        this.radius = radius;
    }

    public void setOptions(HighlightOptions options) {
        this.options = options;
    }

    @Override
    public RectF getShapeBounds(View parent) {
        int[] parentLocation = new int[2];
        int[] location = new int[2];
        parent.getLocationInWindow(parentLocation);
        view.getLocationInWindow(location);
        // Both locations are window coordinates, so subtracting gives the view's offset inside
        // parent. Example: parent at (0, 100), view at (40, 300), 200 by 80, padding 10 gives left
        // 40, top 200 and the rect (30, 190, 250, 290).
        float left = location[0] - parentLocation[0];
        float top = location[1] - parentLocation[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    /**
     * A circle reaches the view's farther edge plus padding; other shapes use the given radius.
     */
    @Override
    public float getRadius() {
        if (shapeType == ShapeType.CIRCLE) {
            // Example: a 200 by 80 view with padding 10 gives max(100, 40) + 10 = 110. The radius
            // field is ignored for circles.
            return Math.max(view.getWidth() / 2f, view.getHeight() / 2f) + padding;
        }
        return radius;
    }

    @Override
    public int getPadding() {
        return padding;
    }

    @Nullable
    @Override
    public HighlightOptions getOptions() {
        return options;
    }

    @Override
    public ShapeType getShapeType() {
        return shapeType;
    }
}
