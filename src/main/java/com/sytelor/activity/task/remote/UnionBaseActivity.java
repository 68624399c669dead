/*
 * Abstract base activity that caches view lookups by id in a lazily created map, so each view is
 * fetched with findViewById only once.
 */
package com.sytelor.activity.task.remote;

import android.view.View;

import com.sytelor.base.BaseActivity;

import java.util.HashMap;

public abstract class UnionBaseActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        // A missing id caches null, so it is looked up again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
