/*
 * Test screen that finds a LikeLayout and attaches two listeners that only log when it reports a
 * like or a pause. onInitView must run before onInitData, because onInitData reads mLikeLayout and
 * throws if it is still null. It also keeps a lazily created cache that maps view ids to views.
 */
package com.sytelor.test;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.widget.like.LikeLayout;

import java.util.HashMap;

public final class TestActivity extends BaseActivity {
    /**
     * Created on the first lookup in _$_findCachedViewById and null until then.
     */
    public HashMap _$_findViewCache;
    public LikeLayout mLikeLayout;

    @Override
    public void onInitData() {
        LikeLayout likeLayout = this.mLikeLayout;
        if (likeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLikeLayout");
        }
        // The Function0 bridge calls onInvoke and returns Unit.INSTANCE, which is what a Kotlin ()
        // -> Unit callback expects.
        likeLayout.setOnLikeListener(new Function0() {
            @Override
            public Object invoke() {
                this.onInvoke();
                return Unit.INSTANCE;
            }

            public final void onInvoke() {
                mPrint(TestActivity.this, "TAG", "onLikeListener???");
            }
        });
        likeLayout = this.mLikeLayout;
        if (likeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLikeLayout");
        }

        likeLayout.setOnPauseListener(new Function0() {
            @Override
            public Object invoke() {
                this.onInvoke();
                return Unit.INSTANCE;
            }

            public final void onInvoke() {
                mPrint(TestActivity.this, "TAG", "onPauseListener???");
            }
        });
    }

    @Override
    public void onInitView() {
        View view = this.findViewById(R.id.like_layout);
        // Throws NullPointerException if the layout has no view with this id, so a missing view
        // fails here rather than later as a null.
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.like_layout)");
        this.mLikeLayout = (LikeLayout)view;
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_test;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A lookup that found nothing is stored as null, and get then returns null, so the next
        // call goes back to findViewById.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
