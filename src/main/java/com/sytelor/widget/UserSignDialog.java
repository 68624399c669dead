/*
 * Shows a seven-day check-in grid built from the list passed in the arguments under "sign". Its
 * one button dismisses the dialog and asks the server for share data. onCreate reads the list,
 * onViewCreated looks up every day view and calls initData to paint the slots, and onStart adjusts
 * the window once the dialog exists. Because the request is sent after the dialog is gone, its
 * outcome is reported only through toasts and an EventUserSignShareEntity posted on the default
 * EventBus. The host set in onAttach must be a MainActivity, and that reference is dropped in
 * onDestroy.
 */
package com.sytelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.model.EventUserSignShareEntity;
import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineInfoRequest;
import com.sytelor.net.response.BottomMenuDataResponse;
import com.sytelor.net.response.UserSignShareResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * desc : 用户签到
 */
public class UserSignDialog extends DialogFragment {

    public final String TAG = "UserSignDialog";
    /**
     * Set by the cast in onAttach and cleared in onDestroy.
     */
    public MainActivity mActivity;
    public Context mContext;
    /**
     * Slot backgrounds, switched by initData between the finished and normal drawables according
     * to each day's check flag.
     */
    public ImageView mUserSignBg01;
    public ImageView mUserSignBg02;
    public ImageView mUserSignBg03;
    public ImageView mUserSignBg04;
    public ImageView mUserSignBg05;
    public ImageView mUserSignBg06;
    public ImageView mUserSignBg07;
    public ImageView mUserSignBg08;
    /**
     * Slot texts that show the reward amount for each day.
     */
    public TextView mUserSignRewardNum01;
    public TextView mUserSignRewardNum02;
    public TextView mUserSignRewardNum03;
    public TextView mUserSignRewardNum04;
    public TextView mUserSignRewardNum05;
    public TextView mUserSignRewardNum06;
    public TextView mUserSignRewardNum07;
    public TextView mUserSignRewardNum08;
    /**
     * Finish marks, made visible only for days whose check flag is 1.
     */
    public ImageView mUserSignFinishO1;
    public ImageView mUserSignFinishO2;
    public ImageView mUserSignFinishO3;
    public ImageView mUserSignFinishO4;
    public ImageView mUserSignFinishO5;
    public ImageView mUserSignFinishO6;
    public ImageView mUserSignFinishO7;
    public ImageView mUserSignFinishO8;
    /**
     * Slot texts that show each day's day value.
     */
    public TextView mUserSignDay01;
    public TextView mUserSignDay02;
    public TextView mUserSignDay03;
    public TextView mUserSignDay04;
    public TextView mUserSignDay05;
    public TextView mUserSignDay06;
    public TextView mUserSignDay07;
    public TextView mUserSignDay08;
    public Button mUserSignOneKeyBtn;
    public View viewRoot;
    /**
     * Set from getDialog() in onCreateView and used in onStart to adjust the window. It is null
     * when the fragment is not shown as a dialog.
     */
    public Dialog dialog;

    public UserSignDialog() {
    }

    /**
     * @desc: 获取数据显示到页面上
     */
    private void initData() {

        // Slots 01 to 07 are painted from list indices 0 to 6 only when the list holds exactly
        // seven entries. A null list or any other size leaves every slot as the layout defines it.
        // A check value of 1 selects the finished background and shows the mark; any other value
        // selects the normal background and hides the mark.
        if (mDatas != null && mDatas.size() == 7){

//             第一个签到数据
            if (mDatas.get(0)!=null&&mDatas.get(0).getCheck() == 1){
                mUserSignBg01.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO1.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg01.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO1.setVisibility(View.GONE);
            }

            // Joining with "" turns the number into text. For example, an entry with gold 20 and
            // day 3 shows "20" and "3".
            mUserSignRewardNum01.setText(""+mDatas.get(0).getGold());
            mUserSignDay01.setText(""+mDatas.get(0).getDay());

            // 第二个签到数据
            if (mDatas.get(1)!=null&&mDatas.get(1).getCheck() == 1){
                mUserSignBg02.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO2.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg02.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO2.setVisibility(View.GONE);
            }

            mUserSignRewardNum02.setText(""+mDatas.get(1).getGold());
            mUserSignDay02.setText(""+mDatas.get(1).getDay());

            if (mDatas.get(2)!=null&&mDatas.get(2).getCheck() == 1){
                mUserSignBg03.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO3.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg03.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO3.setVisibility(View.GONE);
            }

            mUserSignRewardNum03.setText(""+mDatas.get(2).getGold());
            mUserSignDay03.setText(""+mDatas.get(2).getDay());

            if (mDatas.get(3)!=null&&mDatas.get(3).getCheck() == 1){
                mUserSignBg04.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO4.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg04.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO4.setVisibility(View.GONE);
            }

            mUserSignRewardNum04.setText(""+mDatas.get(3).getGold());
            mUserSignDay04.setText(""+mDatas.get(3).getDay());

            if (mDatas.get(4)!=null&&mDatas.get(4).getCheck() == 1){
                mUserSignBg05.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO5.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg05.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO5.setVisibility(View.GONE);
            }

            mUserSignRewardNum05.setText(""+mDatas.get(4).getGold());
            mUserSignDay05.setText(""+mDatas.get(4).getDay());

            if (mDatas.get(5)!=null&&mDatas.get(5).getCheck() == 1){
                mUserSignBg06.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO6.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg06.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO6.setVisibility(View.GONE);
            }

            mUserSignRewardNum06.setText(""+mDatas.get(5).getGold());
            mUserSignDay06.setText(""+mDatas.get(5).getDay());

            if (mDatas.get(6)!=null&&mDatas.get(6).getCheck() == 1){
                mUserSignBg07.setImageResource(R.drawable.user_sign_finish_bg_01);
                mUserSignFinishO7.setVisibility(View.VISIBLE);
            }else {
                mUserSignBg07.setImageResource(R.drawable.user_sign_finish_bg_normal);
                mUserSignFinishO7.setVisibility(View.GONE);
            }

            mUserSignRewardNum07.setText(""+mDatas.get(6).getGold());
            mUserSignDay07.setText(""+mDatas.get(6).getDay());
        }
    }

    /**
     *
     * @desc: 一键签到
     */
    private void oneKeySignDay(){
        // The dialog is dismissed before the request is built, so this dialog never shows the
        // result. Success is handed on through EventBus, and failures appear as toasts.
        dismissAllowingStateLoss();
        // The request body carries the stored username and the platform string "android". It is
        // wrapped in BaseRequest and sent as a Gson JSON string.
        MineInfoRequest signRequest = new MineInfoRequest(AppInfoReader.getUsername(), "android");
        BaseRequest obj = new BaseRequest<>(signRequest);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        // The operation code AppConfig.OPT_SIGN_SHARE selects the sign-and-share call on the API
        // service, and the transformer from NetworkScheduler is applied before subscribing.
        ApiHttpClient.getInstance().getApiService()
                .userSignShareData(AppConfig.OPT_SIGN_SHARE,json)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<UserSignShareResponse>() {
                    @Override
                    public void onReqSuccess(UserSignShareResponse result) {
                        if (result != null){

                            // Only a ret of exactly "ok" counts as success.
                            if (result.getRet().equals("ok")){

                                // A successful reply with null datas posts no event and shows no
                                // toast.
                                if (result.getDatas() != null){
                                    EventUserSignShareEntity shareEvent = new EventUserSignShareEntity(result.getDatas());
                                    EventBus.getDefault().post(shareEvent);
                                }

                            }else {
                                ToastUtils.showToast("获取分享数据失败fail");
                            }
                        }else {
                            ToastUtils.showToast("获取分享数据失败null");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showToast("获取分享数据失败:" + errorMsg);
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }

    /**
     * Stays null until onCreate finds a list under "sign". initData reads it to paint the grid.
     */
    public List<BottomMenuDataResponse.DatasBean.SignsBean> mDatas;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This is an unchecked cast from Serializable. A missing key leaves mDatas null, so
            // the grid stays at its layout defaults.
            mDatas = (List<BottomMenuDataResponse.DatasBean.SignsBean>) bundle.getSerializable("sign");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog !=null){
            // The title is removed before DialogFragment sets the content view, which happens
            // after onCreateView returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        viewRoot = inflater.inflate(R.layout.user_sign_dialog,container,false);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Showing the dialog is turned off before super runs when there is no dialog or activity,
        // so super does not try to attach the view to a dialog that does not exist.
        if (getDialog() == null || getActivity() == null)
            setShowsDialog(false);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view has to be looked up before initData runs, because initData writes to these
        // fields without null checks.
        mUserSignBg01 = view.findViewById(R.id.iv_user_sign_day_01_bg);
        mUserSignBg02 = view.findViewById(R.id.iv_user_sign_day_02_bg);
        mUserSignBg03 = view.findViewById(R.id.iv_user_sign_day_03_bg);
        mUserSignBg04 = view.findViewById(R.id.iv_user_sign_day_04_bg);
        mUserSignBg05 = view.findViewById(R.id.iv_user_sign_day_05_bg);
        mUserSignBg06 = view.findViewById(R.id.iv_user_sign_day_06_bg);
        mUserSignBg07 = view.findViewById(R.id.iv_user_sign_day_07_bg);
        mUserSignBg08 = view.findViewById(R.id.iv_user_sign_day_08_bg);
        mUserSignRewardNum01 = view.findViewById(R.id.tv_user_sign_reward_num_01);
        mUserSignRewardNum02 = view.findViewById(R.id.tv_user_sign_reward_num_02);
        mUserSignRewardNum03 = view.findViewById(R.id.tv_user_sign_reward_num_03);
        mUserSignRewardNum04 = view.findViewById(R.id.tv_user_sign_reward_num_04);
        mUserSignRewardNum05 = view.findViewById(R.id.tv_user_sign_reward_num_05);
        mUserSignRewardNum06 = view.findViewById(R.id.tv_user_sign_reward_num_06);
        mUserSignRewardNum07 = view.findViewById(R.id.tv_user_sign_reward_num_07);
        mUserSignRewardNum08 = view.findViewById(R.id.tv_user_sign_reward_num_08);
        mUserSignFinishO1 = view.findViewById(R.id.iv_sign_finish_o1);
        mUserSignFinishO2 = view.findViewById(R.id.iv_sign_finish_o2);
        mUserSignFinishO3 = view.findViewById(R.id.iv_sign_finish_o3);
        mUserSignFinishO4 = view.findViewById(R.id.iv_sign_finish_o4);
        mUserSignFinishO5 = view.findViewById(R.id.iv_sign_finish_o5);
        mUserSignFinishO6 = view.findViewById(R.id.iv_sign_finish_o6);
        mUserSignFinishO7 = view.findViewById(R.id.iv_sign_finish_o7);
        mUserSignFinishO8 = view.findViewById(R.id.iv_sign_finish_o8);
        mUserSignDay01 = view.findViewById(R.id.tv_user_sign_01);
        mUserSignDay02 = view.findViewById(R.id.tv_user_sign_02);
        mUserSignDay03 = view.findViewById(R.id.tv_user_sign_03);
        mUserSignDay04 = view.findViewById(R.id.tv_user_sign_04);
        mUserSignDay05 = view.findViewById(R.id.tv_user_sign_05);
        mUserSignDay06 = view.findViewById(R.id.tv_user_sign_06);
        mUserSignDay07 = view.findViewById(R.id.tv_user_sign_07);
        mUserSignDay08 = view.findViewById(R.id.tv_user_sign_08);
        mUserSignOneKeyBtn = view.findViewById(R.id.btn_user_sign_one_key);

        // Any exception from building or sending the request is caught and printed, so a tap
        // cannot crash the host.
        mUserSignOneKeyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    oneKeySignDay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Called last, after all the lookups above, so every slot view exists when it is painted.
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the reference means this fragment no longer points at the MainActivity once it
        // is destroyed.
        if (mActivity != null){
            mActivity = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, once the dialog's window is set up. The window takes the
        // layout's own width, is centered, and gets a transparent ColorDrawable(0) background, so
        // only the layout's background shows.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be a MainActivity, or this cast throws ClassCastException when the
        // fragment attaches.
        this.mActivity = (MainActivity) context;
    }
}
