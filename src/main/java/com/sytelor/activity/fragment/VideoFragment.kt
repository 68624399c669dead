/*
 * Shows video categories as swipeable pages under a tab strip, with a popup grid for jumping
 * straight to a category. onViewCreated sets up the toolbars and the "more" button, then calls
 * initData, which calls requestArtTypes. A successful server reply is saved to SharedPrefs as JSON
 * and set as artTypes. A failed request loads that saved list instead. Once artTypes has entries,
 * setupTabs builds the ViewPager adapter and the MagicIndicator navigator from it. artTypes is the
 * state these methods share: tab count, titles, page list and popup cells all come from it, so a
 * tab index, a page index and a grid position mean the same entry.
 */
package com.sytelor.activity.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.callback.RecyclerViewClickListener
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.SharedPrefs
import app.util.ToastUtils

import com.sytelor.R
import com.sytelor.adapter.ArtTypeMorePopAdapter
import com.sytelor.adapter.TabFragmentPageAdapter
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.ArticleVideoTypeRequest
import com.sytelor.net.response.ArticleVideoTypeResponse
import com.sytelor.widget.ScaleTransitionPagerTitleView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class VideoFragment : BaseFragment() {
    private val tag = "VideoFragment"
    /**
     * Read on first use only, then reused as the user field of every category request this
     * fragment sends.
     */
    private val userId by lazy { AppInfoReader.getUsername() }
    /**
     * Read lazily, so it holds the value present at first access, or "-1" if the key was never
     * written. requestArtTypes copies it into KEY_VIDEO_TYPE_VERSION next to the saved list.
     */
    private val menuVersion: String by lazy {
        SharedPrefs.getString(
            MyApplication.mappContext,
            AppConfig.KEY_ART_VID_MENU_VERSION,
            "-1"
        )
    }
    private val savedVideoTypeVersion: String by lazy {
        SharedPrefs.getString(
            MyApplication.mappContext,
            AppConfig.KEY_VIDEO_TYPE_VERSION,
            "-2"
        )
    }
    /**
     * Starts empty and is replaced as a whole by the network result or the saved list. The popup
     * and the tab adapters read it when they run, so they see whichever list was assigned last.
     */
    private var artTypes: List<ArticleVideoTypeResponse.DatasBean> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.video_fragment, container, false)

    /**
     * Wraps the user and the type "video" in a BaseRequest and sends it as a JSON string with the
     * AppConfig.OPT_ART_TYPE operation. NetworkScheduler.compose() is applied before subscribing,
     * and the result arrives in the callbacks below.
     */
    private fun requestArtTypes() {
        val req = BaseRequest(
            ArticleVideoTypeRequest(
                userId, "video"
            )
        )
        ApiHttpClient.getInstance()
            .apiService
            .getArticleVideoTitleTypeData(AppConfig.OPT_ART_TYPE, Gson().toJson(req))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                override fun onReqSuccess(result: ArticleVideoTypeResponse) {
                    // Only "ok" with non-null datas changes anything. With "ok" and null datas,
                    // nothing happens: no tabs, no toast and no fallback to the saved list.
                    if (result.ret == "ok") {
                        if (result.datas != null) {
                            val mSaveToLocalData = Gson().toJson(result.datas)
                            mPrint(
                                this@VideoFragment,
                                tag,
                                "测试本地保存[存进]视频标题::[mSaveToLocalData=$mSaveToLocalData]"
                            )
                            // The version and the list are saved together, so the saved list is
                            // tagged with the menu version that was read when it was fetched.
                            SharedPrefs.putString(
                                MyApplication.mappContext,
                                AppConfig.KEY_VIDEO_TYPE_VERSION,
                                menuVersion
                            )
                            SharedPrefs.putString(
                                MyApplication.mappContext,
                                AppConfig.KEY_VIDEO_TYPE_LIST,
                                mSaveToLocalData
                            )
                            // artTypes must be assigned before setupTabs, because the page adapter
                            // and the title callbacks read this field.
                            artTypes = result.datas
                            setupTabs()
                        }
                    } else {
                        ToastUtils.showToast(result.return_msg.toString())
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    mPrint(
                        this@VideoFragment,
                        tag,
                        "onRequestVideoTypeData::onReqFailed::[errMsg = $errMsg]"
                    )
                    // Fallback path. If the saved list is missing or cannot be parsed, it comes
                    // back empty and the user sees the error text instead of tabs.
                    artTypes = loadSavedArtTypes()
                    if (artTypes.size > 0)
                        setupTabs()
                    else
                        ToastUtils.showToast("获取视频标题失败: $errMsg")
                }

                override fun onReqComplete() {

                }
            })
    }

    /**
     * Shows a full-width popup with a 4-column grid, anchored below the tab strip. The popup opens
     * before the list check, so with no categories it still appears, empty, alongside the toast.
     */
    private fun showArtTypePopup() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.pop_art_type_more, null)
        val popupRecyclerView = popupView.findViewById<RecyclerView>(R.id.rv_pop_art_type)
        popupRecyclerView.layoutManager = GridLayoutManager(context, 4)
        val mPopupWindow = PopupWindow(context)
        mPopupWindow.contentView = popupView
        mPopupWindow.isFocusable = true
        // Uses the platform white colour as the popup background.
        val drawable: Drawable? = context?.resources?.getDrawable(android.R.color.white)
        mPopupWindow.setBackgroundDrawable(drawable)
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.isTouchable = true
        mPopupWindow.showAsDropDown(
            requireView().findViewById<MagicIndicator>(R.id.video_mi_art_type),
            0,
            0
        )
        if (artTypes.size > 0) {
            val adapter = ArtTypeMorePopAdapter(context, artTypes)
            adapter.setListener(object : RecyclerViewClickListener {
                // The grid position indexes the same artTypes as the pager. For example, tapping
                // the third cell gives position 2, which selects tab 2 and jumps to page 2. The
                // indicator is told directly with offset 0, then the pager switches without
                // animation.
                override fun onRecyclerViewClick(view: View?, position: Int) {
                    mPopupWindow.dismiss()
                    this@VideoFragment.view?.findViewById<MagicIndicator>(R.id.video_mi_art_type)
                        ?.onPageSelected(
                            position
                        )
                    this@VideoFragment.view?.findViewById<MagicIndicator>(R.id.video_mi_art_type)
                        ?.onPageScrolled(
                            position,
                            0.0f,
                            0
                        )
                    val video_vpContent =
                        this@VideoFragment.view?.findViewById<ViewPager>(R.id.video_vp_content)
                    video_vpContent?.setCurrentItem(position, false)
                }
            })
            popupRecyclerView.adapter = adapter
        } else {
            ToastUtils.showToast("获取文章分类失败")
        }
    }

    /**
     * Hides the search toolbar, shows the video toolbar and wires the "more" icon before loading
     * starts, so the button works even while the request is pending.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(requireView().findViewById(R.id.video_fill_statue_bar_view))
        val tool_bar_search_home =
            requireView().findViewById<LinearLayout>(R.id.tool_bar_search_home)
        tool_bar_search_home?.visibility = View.GONE
        val tool_bar_video_home =
            requireView().findViewById<LinearLayout>(R.id.tool_bar_video_home)
        tool_bar_video_home?.visibility = View.VISIBLE
        val video_image_art_type_more =
            requireView().findViewById<ImageView>(R.id.video_image_art_type_more)
        video_image_art_type_more?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showArtTypePopup()
            }
        })
        initData()
    }

    /**
     * Each call issues a new request, and a successful reply rebuilds the tabs and pages from the
     * new list.
     */
    fun initData() {
        requestArtTypes()
    }

    /**
     * Returns a new list on every call. It is empty when the key holds the default "" or when
     * parsing throws, because the exception is caught and only printed.
     */
    private fun loadSavedArtTypes(): MutableList<ArticleVideoTypeResponse.DatasBean> {
        val articles: MutableList<ArticleVideoTypeResponse.DatasBean> = mutableListOf()
        try {
            val articleListJson =
                SharedPrefs.getString(
                    MyApplication.mappContext,
                    AppConfig.KEY_VIDEO_TYPE_LIST, ""
                )
            if (articleListJson != "") {
                articles.addAll(
                    Gson().fromJson<List<ArticleVideoTypeResponse.DatasBean>>(
                        articleListJson,
                        object : TypeToken<List<ArticleVideoTypeResponse.DatasBean>>() {}.type
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return articles
    }

    /**
     * The isAdded check keeps a late network callback from touching childFragmentManager and views
     * after the fragment has been detached. Any other exception while building is caught and
     * printed.
     */
    private fun setupTabs() {
        try {
            if (isAdded) {
                val adapter =
                    TabFragmentPageAdapter(childFragmentManager, artTypes, 1)
                view?.findViewById<ViewPager>(R.id.video_vp_content)?.adapter = adapter
                val commonNavigator = CommonNavigator(context)
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    // Each title shows artTypes[index].art_typename in grey, turning black when
                    // selected. Tapping a title calls setCurrentItem(index), which moves the pager
                    // with smooth scrolling by default.
                    override fun getTitleView(
                        context: Context?,
                        index: Int,
                    ): IPagerTitleView {
                        val titleView =
                            ScaleTransitionPagerTitleView(this@VideoFragment.context)
                        titleView.normalColor = Color.parseColor("#999999")
                        titleView.selectedColor = Color.parseColor("#000000")
                        titleView.text = artTypes[index].art_typename
                        titleView.setPadding(25, 0, 25, 0)
                        titleView.textSize = 18f
                        titleView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@VideoFragment.view?.findViewById<ViewPager>(R.id.video_vp_content)
                                    ?.setCurrentItem(index)
                            }
                        })
                        return titleView
                    }

                    // Matches the pager adapter's source list, so every tab has a page.
                    override fun getCount(): Int {
                        return artTypes.size
                    }

                    // A coral underline 10 px high with 6 px rounded corners marks the selected
                    // tab.
                    override fun getIndicator(context: Context?): IPagerIndicator {
                        val indicator = LinePagerIndicator(context)
                        indicator.setColors(Color.parseColor("#FE6F61"))
                        indicator.lineHeight = 10F
                        indicator.roundRadius = 6F
                        indicator.mode = LinePagerIndicator.MODE_EXACTLY
                        return indicator
                    }
                }
                view?.findViewById<MagicIndicator>(R.id.video_mi_art_type)?.navigator =
                    commonNavigator
                // After binding, swipes on the pager move the tab highlight, and the navigator
                // follows page scroll offsets.
                ViewPagerHelper.bind(
                    view?.findViewById<MagicIndicator>(R.id.video_mi_art_type),
                    view?.findViewById<ViewPager>(R.id.video_vp_content)
                )
                //设置默认的Fragment
                view?.findViewById<ViewPager>(R.id.video_vp_content)
                    ?.setCurrentItem(0, true)
                // Selects the first tab explicitly. The pager may already be at item 0, and then
                // setCurrentItem(0) can report no page change to the indicator.
                view?.findViewById<MagicIndicator>(R.id.video_mi_art_type)?.onPageSelected(
                    0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
