/*
 * Base screen that sets up swipe-back, then inflates the subclass layout and calls onInitView
 * before onInitData. mActivityIsResume is true only between onResume and onPause, and those two
 * callbacks also report to MobclickAgent. addJifeiView reads that flag to decide whether to show a
 * short reward popup over the content frame. The ImmersionBar helpers restyle the status bar on
 * request.
 */
package com.sytelor.base

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.util.AppInfoUtils

import com.sytelor.R
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity(), BGASwipeBackHelper.Delegate {
    private val TAG = "BaseActivity"
    private var mImmersionBar: ImmersionBar? = null
    var mSwipeBackHelper: BGASwipeBackHelper? = null
    var mActivityIsResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Its doc requires it to run before super.onCreate, so the helper exists before the
        // framework restores or lays out the window.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)
        mActivityIsResume = false
        // The layout is set before onInitView so subclasses can find their views there.
        setContentView(onInflaterLayout())
        onInitView()
        onInitData()
    }

    fun Activity.mPrint(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    // The view cache that Kotlin's synthetic views kept; the Java screens override these two.
    open fun `_$_clearFindViewByIdCache`() {}

    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    @JvmName("mPrintFor")
    fun mPrint(activity: Activity, tag: String, msg: String) = activity.mPrint(tag, msg)
    //----------------------------- 沉浸式 -----------------------
    /**
     * 初始化状态栏
     *
     * @param color
     */
    fun initStatsBar(color: Int) {
        // Skipped while finishing; each call builds a new ImmersionBar that replaces the stored
        // one.
        if (isFinishing) return
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(true) //白色背景图标深色
        mImmersionBar?.fitsSystemWindows(true)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }

    /**
     * 初始化状态栏
     *
     * @param color
     * @param darkFont
     */
    fun initStatsBar(color: Int, darkFont: Boolean) {
        // Unlike the one-argument version, this leaves fitsSystemWindows off, so content may draw
        // under the status bar.
        if (isFinishing) return
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(darkFont)
        mImmersionBar?.fitsSystemWindows(false)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }

    /**
     * Always uses dark icons; only the fit behaviour is chosen by the caller.
     */
    fun initStatsBarWithFit(color: Int, fitsSystemWindows: Boolean) {
        if (isFinishing) return
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(true) //白色背景图标深色
        mImmersionBar?.fitsSystemWindows(fitsSystemWindows)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }


    override fun onResume() {
        super.onResume()
        mActivityIsResume = true
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        mActivityIsResume = false
        MobclickAgent.onPause(this)
    }

    /**
     * Only onResume sets the flag true, so start, stop and restart all keep it false.
     */
    override fun onStart() {
        super.onStart()
        mActivityIsResume = false
    }

    override fun onStop() {
        super.onStop()
        mActivityIsResume = false
    }

    override fun onRestart() {
        super.onRestart()
        mActivityIsResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivityIsResume = false
        // ImmersionBar 3 releases its bar together with the activity.
    }

    abstract fun onInitData()
    abstract fun onInflaterLayout(): Int
    abstract fun onInitView()

    /**
     * Gives a placeholder view full width and the status bar's height, so content below it starts
     * under the bar.
     */
    fun setStatusBar(v: View?) {
        val params = v?.layoutParams
        params?.width = FrameLayout.LayoutParams.MATCH_PARENT
        params?.height = AppInfoUtils.getStatusBarHeight(this)
        v?.layoutParams = params
    }

    /**
     * ***************************** 禮費效果 *********************************
     */
    fun addJifeiView(msg: String) {
        try {
            // Posting to the main looper lets any thread call this, and the flag is checked when
            // the block runs, not when it was posted.
            val mHandler = Handler(mainLooper)
            mHandler.post {
                if (!isFinishing && mActivityIsResume) {
                    val rewardView: View? = LayoutInflater.from(this@BaseActivity).inflate(R.layout.reward_get_layout_v2, null)
                    if (rewardView != null) {
                        rewardView.tag = "rewardView"
                        val tv_title = rewardView.findViewById<TextView>(R.id.title)
                        tv_title.text = msg
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.CENTER
                        val rootView = findViewById<View>(android.R.id.content)
                        // If the content root is not a FrameLayout, nothing is shown.
                        if (rootView is FrameLayout) {
                            // The tag keeps one popup at a time: a message arriving while one is
                            // still attached is dropped, not queued. For example, calls at 0 ms
                            // and 500 ms show only the first, while a call at 1200 ms shows again.
                            val rewardViewTemp = rootView.findViewWithTag<View>("rewardView")
                            if (rewardViewTemp == null) {
                                rootView.addView(rewardView, params)
                                showJifeiDialogWithAnim(rewardView)
                                // The popup stays for 1100 ms, which covers the 300 ms scale-in.
                                rootView.postDelayed({ rootView.removeView(rewardView) }, 1100)
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "页面已经被销毁，不再可见范围::$mActivityIsResume")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showJifeiDialogWithAnim(rewardView: View?) {
        if (rewardView == null) return
        try {
            val animationSet = AnimatorSet()
            animationSet.duration = 300
            animationSet.interpolator = AccelerateInterpolator()
            // The view grows from half size past full size to 1.1 and then settles at 1.0, with X
            // and Y animated together.
            val scaleXAnim = ObjectAnimator.ofFloat(rewardView, "scaleX", 0.5f, 1.1f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(rewardView, "scaleY", 0.5f, 1.1f, 1.0f)
            animationSet.play(scaleXAnim).with(scaleYAnim)
            animationSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * ***************************** 滑动关闭Activty *********************************
     */
    override fun onBackPressed() {
        // Back presses are ignored mid-swipe. Otherwise the helper's backward() handles leaving,
        // and super.onBackPressed is never called.
        if (mSwipeBackHelper != null && mSwipeBackHelper!!.isSliding()) {
            return
        }
        mSwipeBackHelper?.backward()
    }

    override fun onSwipeBackLayoutExecuted() {
        // Called by the helper once a swipe completes, and passes the completion back to it.
        mSwipeBackHelper?.swipeBackward()
    }

    override fun onSwipeBackLayoutCancel() {}
    override fun onSwipeBackLayoutSlide(slideOffset: Float) {}
    /**
     * Every subclass gets swipe-back unless it overrides this.
     */
    override fun isSupportSwipeBack(): Boolean {
        return true
    }

    /**
     * 初始化滑动返回。在 super.onCreate(savedInstanceState) 之前调用该方法
     */
    private fun initSwipeBackFinish() {
        // The activity serves as both the host and the delegate that receives the swipe callbacks
        // above.
        mSwipeBackHelper = BGASwipeBackHelper(this, this)
        // 是否仅仅跟随手指移动
        mSwipeBackHelper?.setIsOnlyFollowFinger(true)
        // 是否是微信滑动返回样式
        mSwipeBackHelper?.setIsWeChatStyle(false)
        // 是否是全屏手势滑动返回
        mSwipeBackHelper?.setIsFullScreenSwipe(true)
        // 设置滑动Activity的阴影图片
        mSwipeBackHelper?.setShadowResId(R.drawable.shadow_bottom)
        // 是否处于滑动返回状态
        mSwipeBackHelper?.setIsSwipeBackState(false)
        // 滑动返回时阴影逐渐消失的动画
        mSwipeBackHelper?.setIsShadowFade(true)
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper?.setSwipeBackThreshold(0.3f)
        // 设置底下一层Activity是否有滑动视差效果
        mSwipeBackHelper?.setIsParallax(false)
    }
}
