/*
 * Full-width dialog fragment that shows an image loaded from the "picUrl" argument; tapping that
 * image opens "linkUrl" in the app's web view through IntentNavigator when the link is non-empty.
 * Every tap closes the dialog, whether on the image, the background layout or the second image
 * view. Arguments are read in onCreate, views are bound in onViewCreated and the window is styled
 * in onStart.
 */
package com.sytelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.IntentNavigator;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.activity.main.MainActivity;

/**
 * Desc:任务图片弹框，点击图片打开链接
 */
public class UserTaskDialog extends DialogFragment {
    /**
     * 成员变量
     */
    public View viewRoot;
    public Context mContext;
    public MainActivity mActivity;
    public Dialog dialog;
    /**
     * The "" defaults are replaced in onCreate, and getString returns null for a missing key, so
     * both fields can become null.
     */
    public String linkUrl="";
    public String picUrl="";


    /**
     * Fragment生命周期
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException unless the host is a MainActivity, which the link tap passes
        // on to IntentNavigator.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            linkUrl = bundle.getString("linkUrl");
            picUrl = bundle.getString("picUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        viewRoot = inflater.inflate(R.layout.user_task_dialog_layout, container, false);
        return viewRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout mSignDialogBg=view.findViewById(R.id.sign_dialog_bg);
        ImageView mSignLinkUrl=view.findViewById(R.id.sign_dialog_link_url);
        ImageView mSignPicUrl=view.findViewById(R.id.sign_dialog_pic_url);
        // picUrl is loaded into the view whose id is sign_dialog_link_url, the same view whose
        // click opens the link.
        Glide.with(this).load(picUrl).into(mSignLinkUrl);

        mSignDialogBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the background layout closes the dialog without opening anything.
                dismissAllowingStateLoss();
            }
        });
        mSignLinkUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so no link means the tap only
                // dismisses.
                if (!TextUtils.isEmpty(linkUrl)) {
                    IntentNavigator.instance.openDoWebView(mActivity, linkUrl);
                }
                dismissAllowingStateLoss();
            }
        });

        mSignPicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // MATCH_PARENT width makes the window span the screen, and the transparent
                // background below removes the default dialog frame.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                // 设置背景透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Without a dialog or activity, turning off showsDialog before super makes the base class
        // skip using the view as dialog content.
        if (getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

}
