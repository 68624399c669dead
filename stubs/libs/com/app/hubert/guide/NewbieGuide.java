// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the entry point.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The guide is shown over the fragment's activity.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
