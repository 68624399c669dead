// Stand-in for SpringView (com.liaoinstan.springview), which no registry serves: the base of every header.
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

/**
 * A header: subclasses build their view in getView and override the drag callbacks they need.
 */
public abstract class BaseHeader implements SpringView.DragHander {
    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
