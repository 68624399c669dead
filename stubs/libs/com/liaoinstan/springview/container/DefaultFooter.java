// Stand-in for SpringView (com.liaoinstan.springview), which no registry serves: the stock load-more footer.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A line of text with a spinner that shows while loading.
 */
public class DefaultFooter extends BaseFooter {
    private final Context context;
    private ProgressBar progress;
    private TextView text;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        text.setText("上拉加载");
        root.addView(text);
        return root;
    }

    @Override
    public void onPreDrag(View rootView) {
        text.setText("上拉加载");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "上拉加载" : "释放加载");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在加载");
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        text.setText("上拉加载");
        progress.setVisibility(View.GONE);
    }
}
