/*
 * Shows a dialog fragment with an image banner for new-user tasks, built from string lists passed
 * in its arguments. onCreate reads the screen size and the lists, and onCreateView picks one of
 * two layouts by taskType. onStart sizes the window held in the dialog field that onCreateView
 * captured, and onViewCreated binds the banner and its clicks. The lists line up by index: a tap
 * on a banner position looks up the link and the action keyword at that same index, so callers
 * must pass picture, link and action lists in matching order.
 */
package com.sytelor.widget;

import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.IntentNavigator;
import app.util.ToastUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NewUserTaskDialog extends DialogFragment {
    /**
     * Captured in onCreateView and read in onStart for sizing; getDialog gives null when the
     * fragment is embedded rather than shown as a dialog, and the window setup is then skipped.
     */
    public Dialog dialog;
    public MainActivity mActivity;

    public BGABanner mBannerView;

    //关闭按钮
    public ImageView mCloseView;

    //任务对话框类型，决定布局和窗口尺寸
    public int taskType = 0;

    /**
     * Matches picUrls by index; read only when a banner item is clicked.
     */
    public List<String> linkUrls = new ArrayList<>();   //图片的链接

    public List<String> picUrls = new ArrayList<>();    //图片链接

    /**
     * Action keyword per banner position; a value outside the known keywords falls back to opening
     * the link in a web view.
     */
    public List<String> optType = new ArrayList<>();  //图片点击后的操作类型

    public List<String> titles = new ArrayList<>();

    /**
     * Screen size in pixels, filled in onCreate and used only when taskType is 1 to size the
     * window.
     */
    public int mScreenW = 0;
    public int mScreenH = 0;



    public NewUserTaskDialog() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getDialog() == null || getActivity() == null) { //非弹窗式时，需要设置其不作为dialog弹窗展示
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity; any other host makes it throw
        // ClassCastException.
        mActivity = (MainActivity)context;  //获取activity
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] screenSize = ToastUtils.getScreenSize(getActivity());
        mScreenW = screenSize[0];
        mScreenH = screenSize[1];
        // Each getStringArrayList call replaces the default empty list and returns null for an
        // absent key, so picUrls, linkUrls and optType are null-checked before use.
        Bundle bundle = getArguments();
        if (bundle != null){
            taskType = bundle.getInt("taskType", 0);
            linkUrls = bundle.getStringArrayList("linkList");
            picUrls = bundle.getStringArrayList("picList");
            titles = bundle.getStringArrayList("titleList");
            optType = bundle.getStringArrayList("optList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window content is set, which is why
        // it happens before inflating.
        dialog = getDialog();
        if (dialog != null){
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // taskType 0 uses the first notice layout; every other value, not just 1, uses the second.
        if (taskType == 0){
            return inflater.inflate(R.layout.layout_st_dialog_new_user_task_notice, container, false);
        }else{
            return inflater.inflate(R.layout.layout_st_dialog_new_user_task_notice2, container, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null){        //将全局的Activity置为null
            mActivity = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        //去除dialog的背景
        if (dialog != null) {
            //对dialog尺寸的控制（高度可由控件自适应）
            Window window = dialog.getWindow();
            if (window != null) {
                //拿到window内部属性集合
                WindowManager.LayoutParams p = window.getAttributes();
                p.gravity = Gravity.CENTER;
                // Only taskType 1 gets a window of 80% by 80% of the screen, e.g. 1080 by 1920
                // gives 864 by 1536, with the int cast dropping fractions; any other type spans
                // the full width and keeps its default height.
                if (taskType == 1){
                    p.width = (int)(mScreenW*0.8);
                    p.height = (int)(mScreenH*0.8);
                }else{
                    p.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                window.setAttributes(p);//将更改的属性集合重新设置到window中

                // Replaces the default window background with a transparent one, so the layout's
                // own drawing forms the visible edge of the dialog.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("YUBB", "onViewCreated: taskType=" + taskType);
        // Both ids must exist in whichever layout onCreateView inflated, since the close view is
        // used right away.
        mBannerView = view.findViewById(R.id.st_dialog_banner);
        mCloseView = view.findViewById(R.id.new_task_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserTaskDialog.this.dismissAllowingStateLoss();
            }
        });
        mBannerView.setTransitionEffect(TransitionEffect.Default);
        // Auto-play only with two or more pictures; a single picture or a null list stays still.
        if (picUrls != null && picUrls.size() > 1){
            mBannerView.setAutoPlayAble(true);
        }else{
            mBannerView.setAutoPlayAble(false);
        }
        mBannerView.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // Loads each picture URL as a bitmap through the application context rather than
                // the fragment, so the request is tied to the application's lifecycle.
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(model)
                        .into(itemView);
            }
        });

        // Pictures and titles go to the banner by position; linkUrls and optType are kept here and
        // looked up on click.
        mBannerView.setData(picUrls, titles);
        mBannerView.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // A click acts only when both linkUrls and optType hold an entry at the clicked
                // position; otherwise it is ignored and the dialog stays open.
                if (linkUrls != null && linkUrls.size() > position){
                    if (optType != null && optType.size() > position){
                        String link = linkUrls.get(position);   //拿到对应位置的链接
                        switch (optType.get(position)){                 //拿到对应位置的操作类型
                            // guide closes the dialog without any navigation.
                            case "guide":    //指引
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            // h5 and the default branch open the link in a web view only when it
                            // is non-empty, and leave the dialog open.
                            case "h5":
                                if (link != null && !("".equals(link))){
                                    IntentNavigator.instance.openDoWebView(mActivity, link);
                                }
                                break;
                            // The remaining keywords reopen the main screen on a fixed button id
                            // string (st 4, me 3, video 1, task 2, home 0) and then close the
                            // dialog.
                            case "st":
                                IntentNavigator.instance.openMainWithBtnId(getActivity(), "4", true);
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            case "me":
                                IntentNavigator.instance.openMainWithBtnId(getActivity(), "3", true);
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            case "video":
                                IntentNavigator.instance.openMainWithBtnId(getActivity(), "1", true);//视频任务
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            case "task":
                                IntentNavigator.instance.openMainWithBtnId(getActivity(), "2", true);
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            case "home":
                                IntentNavigator.instance.openMainWithBtnId(getActivity(), "0", true);//首页任务
                                NewUserTaskDialog.this.dismissAllowingStateLoss();
                                break;
                            default:
                                if (link != null && !("".equals(link))){
                                    IntentNavigator.instance.openDoWebView(mActivity, link);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

}
