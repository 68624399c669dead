// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: a layout placed beside a highlight.
package com.app.hubert.guide.model;

import androidx.annotation.LayoutRes;

/**
 * A layout shown next to its highlighted view: above it for Gravity.TOP, below for BOTTOM, on the
 * left for LEFT and on the right for RIGHT, padding pixels away from it.
 */
public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
