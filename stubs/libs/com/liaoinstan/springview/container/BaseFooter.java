// Stand-in for SpringView (com.liaoinstan.springview), which no registry serves: the base of every footer.
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

/**
 * A footer: subclasses build their view in getView and override the drag callbacks they need.
 */
public abstract class BaseFooter implements SpringView.DragHander {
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
