package app.widget.spring;

import android.content.Context;

import com.liaoinstan.springview.container.DefaultFooter;

/**
 * Pull-up footer of the lists: "load more" with a spinner while the next page loads.
 */
public class RefreshFooter extends DefaultFooter {
    public RefreshFooter(Context context) {
        super(context);
    }
}
