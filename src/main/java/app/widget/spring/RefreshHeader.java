package app.widget.spring;

import android.content.Context;

import com.liaoinstan.springview.container.DefaultHeader;

/**
 * Pull-down header of the lists. Besides the refresh state it shows the tip of the last reply
 * (e.g. how many new items came) until the next drag.
 */
public class RefreshHeader extends DefaultHeader {

    public RefreshHeader(Context context) {
        super(context);
    }

    public void showTip(String tip) {
        if (text != null) text.setText(tip);
    }
}
