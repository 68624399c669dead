/*
 * Shows a full-width reward dialog fragment with share, confirm and close buttons, fed only from
 * fragment arguments. onCreate copies the share fields, the reward amount and an optional sign
 * bean out of the arguments, and onViewCreated binds the buttons to them. When a sign bean is
 * present, sharing posts a SignTypeHolder tagged sign plus an EmptyPayloadBean on the default
 * EventBus, while confirm and close post one tagged sign_close. Every path ends in
 * dismissAllowingStateLoss, the share button's only after a share callback fires.
 */
package com.sytelor.widget;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.callback.ShareCallback;
import app.model.EmptyPayloadBean;
import app.model.SignTypeHolder;
import app.share.ShareHelper;
import app.share.ShareInfoRequester;
import app.share.ShareLauncher;

import com.sytelor.R;
import com.sytelor.net.response.BottomMenuDataResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义dialog
 * Dialog fragment that shows a reward amount and offers share, confirm and close actions.
 * Share and sign data come from fragment arguments.
 */
public class PassNewUserDialog extends DialogFragment {

    /**
     * Captured in onCreateView; null when the fragment is not shown as a dialog, in which case
     * onStart skips window sizing.
     */
    public Dialog dialog;
    /**
     * Set from the context in onAttach and released in onDestroy.
     */
    public Activity mActivity;

    //分享内容
    public String shareTitle = "";
    public String shareDesc = "";
    public String shareImage = "";
    public String shareUrl = "";
    public String shareTarget = "";
    /**
     * Amount placed between the currency sign and the unit in the reward text.
     */
    public String rewardNum = "";

    //签到任务对象
    public BottomMenuDataResponse.DatasBean.GuideBean.SignBean mSignBean = null;


    public PassNewUserDialog() {

    }

    @Override
    public void dismissAllowingStateLoss() {
        // Every close path in this class goes through this override, so the log line marks each
        // dismissal.
        super.dismissAllowingStateLoss();
        Log.i("TAG", "dismissAllowingStateLoss消失了...");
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
        // The cast requires an Activity context.
        mActivity = (Activity) context;  //获取activity
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null for an absent key, replacing the empty-string default of each
            // field.
            shareTitle = bundle.getString("shareTitle");
            shareDesc = bundle.getString("shareDesc");
            shareImage = bundle.getString("shareImage");
            shareUrl = bundle.getString("shareUrl");
            shareTarget = bundle.getString("shareTarget");
            rewardNum = bundle.getString("rewardNum");

            // signBean is optional; when present it must be a SignBean or the cast throws
            // ClassCastException, and without it the buttons skip their EventBus posts.
            Object sign = bundle.getSerializable("signBean");
            if (sign != null) {
                mSignBean = (BottomMenuDataResponse.DatasBean.GuideBean.SignBean) sign;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content is set, so it comes before
        // inflating.
        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.layout_dialog_close_newuser, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {        //将全局的Activity置为null
            mActivity = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TAG", "onDestroyView消失了...");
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
                p.width = WindowManager.LayoutParams.MATCH_PARENT;//对于宽度铺满父容器将p.width重置然后直接设置特定值
                window.setAttributes(p);//将更改的属性集合重新设置到window中

                // A transparent window background lets the inflated layout draw the dialog's
                // visible shape.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView rewardTv = view.findViewById(R.id.dialog_show_reward);
        LinearLayout shareLayout = view.findViewById(R.id.dialog_share_layout);
        LinearLayout okLayout = view.findViewById(R.id.dialog_button_ok);
        ImageView closeImgV = view.findViewById(R.id.dialog_close_imgview);

        // For example rewardNum 1.5 is shown as ￥1.5元.
        rewardTv.setText("￥" + rewardNum + "元");
        //【分享赚】
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSignBean != null) {
                    // Both events go out before the share request starts; without a bean they are
                    // skipped and sharing still goes ahead.
                    EventBus.getDefault().post(new SignTypeHolder("sign", mSignBean));
                    EventBus.getDefault().post(new EmptyPayloadBean());
                }
                //type ---- st
                ShareInfoRequester.INSTANCE.requestShareInfo("st",
                        shareTarget, shareTitle, shareDesc, shareImage, shareUrl, shareUrl,
                        new ShareCallback() {
                            @Override
                            public void onShareWxJarCall(String shareType, String shareTarget, String shareTitle, String shareDesc, String shareImage, String shareUrl) {
                                // The share type returned by the requester picks the form: video
                                // uses the video share and any other value the webpage share; both
                                // need a live activity, and the dialog closes either way.
                                if ("video".equals(shareType)) {//type为视频
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ShareHelper.instance.shareVideoSession(shareUrl,
                                                shareTitle, shareDesc,
                                                shareImage);
                                    }
                                } else {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ShareHelper.instance.shareWebpageSession(shareUrl, shareTitle, shareDesc,
                                                shareImage);
                                    }
                                }
                                PassNewUserDialog.this.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onShareSystemJarCall(String content, String targetSys) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // The system chooser opens for targetSys only while the
                                    // activity is alive; the dialog closes in both cases.
                                    ShareLauncher.INSTANCE.shareTextWithChooser(getActivity(), targetSys);
                                }
                                PassNewUserDialog.this.dismissAllowingStateLoss();
                            }
                        });
            }
        });

        //【确定】
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm posts sign_close with the bean, or only logs when there is none, then
                // closes the dialog.
                if (mSignBean != null) {
                    EventBus.getDefault().post(new SignTypeHolder("sign_close", mSignBean));
                } else {
                    Log.i("TAG", "签到bean = null");
                }
                PassNewUserDialog.this.dismissAllowingStateLoss();
            }
        });
        //【关闭】
        closeImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves exactly like confirm: a sign_close event when a bean exists, then
                // dismissal.
                if (mSignBean != null) {
                    EventBus.getDefault().post(new SignTypeHolder("sign_close", mSignBean));
                } else {
                    Log.i("TAG", "签到bean = null");
                }
                PassNewUserDialog.this.dismissAllowingStateLoss();
            }
        });
    }
}
