package app.guide;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface HighlightShape {
    enum ShapeType {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE,;

    }

    /**
     * Tip.computeMargins measures these bounds against the parent it passes in.
     */
    RectF getShapeBounds(View parent);

    float getRadius();

    int getPadding();

    /**
     * Null when the highlight was added without a tip or options.
     */
    @Nullable
    HighlightOptions getOptions();

    ShapeType getShapeType();

}
