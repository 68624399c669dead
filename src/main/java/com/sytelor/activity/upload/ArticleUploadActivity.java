/*
 * Two-tab screen that switches between two fragments in one container frame. onInitView binds the
 * tab views, shows the first fragment and wires both tabs. Each tap sets showFragmentIndex, passes
 * a fragment class name to showFragment as its tag, then calls updateTabs to restyle the tabs.
 * showFragment hides currentFragment and then either shows the fragment already registered under
 * that tag or creates one by reflection and adds it. The tab views must be bound before updateTabs
 * runs, because it throws on any unbound one.
 */
package com.sytelor.activity.upload;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;
import com.sytelor.activity.upload.fragment.ArticleUploadFragment;
import com.sytelor.activity.upload.fragment.MyUploadFragment;
import com.sytelor.base.BaseActivity;

import java.util.HashMap;

public final class ArticleUploadActivity extends BaseActivity {
    /**
     * Tab containers, labels and underlines; filled in onInitView and read by updateTabs, which
     * throws a named exception if any of them is still null.
     */
    public RelativeLayout listType1Layout;
    public RelativeLayout listType2Layout;
    public TextView listType1TextView;
    public TextView listType2TextView;
    public View listType1BottomView;
    public View listType2BottomView;

    /**
     * Fragment on screen now; showFragment hides it before switching and then replaces it. It is
     * null until the first switch.
     */
    public Fragment currentFragment;

    /**
     * Selected tab: 0 for the first, 1 for the second; updateTabs treats any nonzero value as the
     * second.
     */
    public int showFragmentIndex;

    /**
     * Lazily created id-to-view map behind _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onInitView() {
        this.initStatsBar(android.R.color.white);
        // Each lookup is checked for null before the cast, so a layout missing one of these ids
        // fails here with the id named in the message.
        View view = this.findViewById(R.id.rl_listType1);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_listType1)");
        this.listType1Layout = (RelativeLayout)view;
        view = this.findViewById(R.id.tv_listType1);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_listType1)");
        this.listType1TextView = (TextView)view;
        view = this.findViewById(R.id.line_listType1);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.line_listType1)");
        this.listType1BottomView = view;
        view = this.findViewById(R.id.rl_listType2);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_listType2)");
        this.listType2Layout = (RelativeLayout)view;
        view = this.findViewById(R.id.tv_listType2);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_listType2)");
        this.listType2TextView = (TextView)view;
        view = this.findViewById(R.id.line_listType2);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.line_listType2)");
        this.listType2BottomView = view;
        // Start on the first tab: show its fragment, then restyle the tabs to match.
        this.showFragmentIndex = 0;
        String fragmentName = ArticleUploadFragment.class.getName();
        Intrinsics.checkNotNullExpressionValue(fragmentName, "ArticleUploadFragment::class.java.name");
        this.showFragment(fragmentName);
        this.updateTabs(this.showFragmentIndex);
        RelativeLayout layout = this.listType1Layout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListType1Layout");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The index is set before the calls so that updateTabs reads the new tab.
                ArticleUploadActivity.this.showFragmentIndex = 0;
                String name = ArticleUploadFragment.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, "ArticleUploadFragment::class.java.name");
                ArticleUploadActivity.this.showFragment(name);
                ArticleUploadActivity.this.updateTabs(ArticleUploadActivity.this.showFragmentIndex);
            }
        });
        layout = this.listType2Layout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListType2Layout");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ArticleUploadActivity.this.showFragmentIndex = 1;
                // The class name doubles as the fragment tag, so a second tap on this tab finds
                // and reuses the same instance instead of creating another.
                String name = MyUploadFragment.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, "MyUploadFragment::class.java.name");
                ArticleUploadActivity.this.showFragment(name);
                ArticleUploadActivity.this.updateTabs(ArticleUploadActivity.this.showFragmentIndex);
            }
        });
        // Toolbar views come from the view cache; the title is set only if its view exists, while
        // the back button is assumed to be present.
        TextView titleView = (TextView)this._$_findCachedViewById(R.id.tool_bar_normal_text);
        if (titleView != null) {
            titleView.setText("文章上传");
        }

        ((ImageView)this._$_findCachedViewById(R.id.tool_bar_normal_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ArticleUploadActivity.this.finish();
            }
        });
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_article_upload;
    }

    @Override
    public void onInitData() {
    }

    /**
     * Switches the container to the fragment tagged by the given class name, in one transaction.
     * The current fragment is hidden rather than removed, so it keeps its state. A fragment
     * already registered under the tag is shown; otherwise the class is loaded by name, built with
     * its no-argument constructor and added under the tag. Example: the first tap on tab 2 creates
     * and adds the second fragment, and a later tap on tab 1 only hides it and shows the existing
     * first one.
     */
    public final void showFragment(String tag) {
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            if (this.currentFragment != null) {
                Fragment fragment = this.currentFragment;
                if (fragment == null) {
                    Intrinsics.throwNpe();
                }

                transaction.hide(fragment);
            }

            Fragment found = this.getSupportFragmentManager().findFragmentByTag(tag);
            // currentFragment is overwritten here and stays null until a fragment is found or
            // created below.
            this.currentFragment = found instanceof Fragment ? found : null;
            if (this.currentFragment != null) {
                Fragment fragment = this.currentFragment;
                if (fragment == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkNotNullExpressionValue(transaction.show(fragment), "transient.show(mShowFragment!!)");
                // The state-loss-tolerant commit lets the switch go through even after the
                // activity state has been saved.
                transaction.commitAllowingStateLoss();
            } else {
                // No fragment with this tag yet: create one from its class name
                Object instance = Class.forName(String.valueOf(tag)).newInstance();
                // A class that is not a Fragment leaves currentFragment null.
                this.currentFragment = (Fragment)(instance instanceof Fragment ? instance : null);
                if (this.currentFragment == null) {
                    ToastUtils.showToast("获取页面失败...请重新打开app");
                    // Commits only the hide, so the old fragment disappears and nothing is shown
                    // in its place.
                    transaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = this.currentFragment;
                    if (fragment == null) {
                        Intrinsics.throwNpe();
                    }

                    // Added with the tag so that findFragmentByTag finds it on later switches.
                    Intrinsics.checkNotNullExpressionValue(transaction.add(R.id.article_content_frame, fragment, tag), "transient.add(R.id.artic…nt, mShowFragment!!, tag)");
                    transaction.commitAllowingStateLoss();
                }
            }

        } catch (Exception e) {
            // Reflection failures, such as an unknown class name, end up here; they are only
            // printed, and the transaction is never committed.
            e.printStackTrace();
        }
    }

    /**
     * Restyles the tabs: the selected label turns red (#FF0000) with its underline visible, and
     * the other turns dark grey (#333333) with its underline gone. Index 0 selects the first tab
     * and any other value the second; for example, updateTabs(1) greys label 1, hides underline 1,
     * reddens label 2 and shows underline 2.
     */
    public final void updateTabs(int index) {
        mPrint(this, "TAG", "mShowFragmentIndex = " + index);
        TextView textView;
        View bottomView;
        if (index == 0) {
            textView = this.listType2TextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType2TextView");
            }

            textView.setTextColor(Color.parseColor("#333333"));
            bottomView = this.listType2BottomView;
            if (bottomView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType2BottomView");
            }

            bottomView.setVisibility(View.GONE);
            textView = this.listType1TextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType1TextView");
            }

            textView.setTextColor(Color.parseColor("#FF0000"));
            bottomView = this.listType1BottomView;
            if (bottomView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType1BottomView");
            }

            bottomView.setVisibility(View.VISIBLE);
        } else {
            textView = this.listType1TextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType1TextView");
            }

            textView.setTextColor(Color.parseColor("#333333"));
            bottomView = this.listType1BottomView;
            if (bottomView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType1BottomView");
            }

            bottomView.setVisibility(View.GONE);
            textView = this.listType2TextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType2TextView");
            }

            textView.setTextColor(Color.parseColor("#FF0000"));
            bottomView = this.listType2BottomView;
            if (bottomView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListType2BottomView");
            }

            bottomView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empties the view cache, so later lookups call findViewById again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view for an id, fetching it once with findViewById and caching it. A null result
     * is cached too, but the null check sends the next call back to findViewById.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
