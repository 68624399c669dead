/*
 * Feeds a FragmentStatePagerAdapter with one page per article type. Page count and titles come
 * from articleTypes. getItem builds a content fragment from the type's id and name, and pageType
 * picks which fragment class to use. The constructor replaces a null list with an empty one, so
 * getCount returns 0 for it.
 */
package com.sytelor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sytelor.activity.fragment.content.HomeFragmentContent;
import com.sytelor.activity.fragment.content.SmallVideoFragmentContent;
import com.sytelor.activity.fragment.content.VideoFragmentContent;
import com.sytelor.net.response.ArticleVideoTypeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 功能描述 通用式页面适配器
 * @path: com.sytelor.adapter
 */
public class TabFragmentPageAdapter extends FragmentStatePagerAdapter {

    /**
     * 1 selects the video content, 2 the small-video content, and 0 or any other value the home
     * content.
     */
    public int pageType = 0;

    @NonNull
    public List<ArticleVideoTypeResponse.DatasBean> articleTypes;

    @Override
    public void destroyItem(@NonNull  ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() { return this.articleTypes == null ? 0: this.articleTypes.size(); }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) { return this.articleTypes.get(position).getArt_typename(); }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (this.pageType == 0){// 0 = News 1 = Video 2 = Small
            // Concatenating with "" turns the id into text; a null id or name becomes "null".
            fragment = HomeFragmentContent.Companion.newInstance("" + articleTypes.get(position).getArt_typeid(),"" + this.articleTypes.get(position).getArt_typename());
        }else {
            if (this.pageType == 1){
                fragment = VideoFragmentContent.Companion.newInstance("" + articleTypes.get(position).getArt_typeid(),"" + this.articleTypes.get(position).getArt_typename());
            }else {
                if(this.pageType == 2){
                    fragment = SmallVideoFragmentContent.Companion.newInstance("" + articleTypes.get(position).getArt_typeid(), "" + this.articleTypes.get(position).getArt_typename());
                }else {
                    fragment =HomeFragmentContent.Companion.newInstance("" + articleTypes.get(position).getArt_typeid(),"" + this.articleTypes.get(position).getArt_typename());
                }
            }
        }
        return fragment;
    }

    /**
     * pageType is fixed here and read on each getItem call.
     */
    public TabFragmentPageAdapter(@NonNull FragmentManager fm, List<ArticleVideoTypeResponse.DatasBean> articleTypes,int pageType) {
        super(fm);
        this.pageType = pageType;
        if (articleTypes != null) {
            this.articleTypes = articleTypes;
        } else {
            this.articleTypes = new ArrayList<>();
        }

    }
}
