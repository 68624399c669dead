/*
 * Builds a non-cancelable dialog that lists up to three new-user reward tasks from a GuideBean and
 * routes the user onward when it is tapped. All setup happens in the constructor: it sets the
 * layout, styles the title, shows or hides each task row, and records nextUrl and
 * hasFinishFxwzTask, which the root click handler reads later. The share-article row also writes a
 * guide flag and text into MyApplication. Back presses and outside touches are blocked, so within
 * this class a tap on the root layout is what closes it.
 */
package com.sytelor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.IntentNavigator;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineInfoRequest;
import com.sytelor.net.response.BottomMenuDataResponse;
import com.sytelor.net.response.UserSignShareResponse;
import com.google.gson.Gson;

/**
 * 自定义dialog
 * 新用户任务奖励dialog
 */
public class NewUserTaskRewardDialog extends Dialog {

    //初始值
    public Activity mActivity = null;
    //定义跳转的地址
    public String nextUrl = "";

    //定义从上一个页面传进来的参数值
    public BottomMenuDataResponse.DatasBean.GuideBean mGuideBean = null;
    //分享文章任务是否已完成
    public boolean hasFinishFxwzTask  = false;


    /**
     * The layout must be set before the findViewById calls below; the context supplies the theme
     * while the activity is kept for navigation and liveness checks, and a null guideBean leaves
     * every row unfilled.
     */
    public NewUserTaskRewardDialog(@NonNull Context context, Activity activity, BottomMenuDataResponse.DatasBean.GuideBean guideBean) {
        super(context, R.style.ActionSheetDialogTheme2);

        //底层布局
        setContentView(R.layout.layout_dialog_new_user_task_reward);
        //绑定数据
        this.mGuideBean = guideBean;
        //绑定activity
        this.mActivity = activity;


        //初始化数据
        RelativeLayout rootLayout = this.findViewById(R.id.rootLayTask);
        final TextView topTitleTv = this.findViewById(R.id.topTitleTv);
        //新人红包
        LinearLayout xrhbLayout = this.findViewById(R.id.xrhbLayout);
        TextView xrhbTaskNameTv = this.findViewById(R.id.xrhbTaskNameTv);
        final TextView xrhbOkTv = this.findViewById(R.id.xrhbOkTv);
        TextView xrhbAddNumTv = this.findViewById(R.id.xrhbAddNumTv);
        //分享赚
        LinearLayout fxzLayout = this.findViewById(R.id.fxzLayout);
        TextView fxzTaskNameTv = this.findViewById(R.id.fxzTaskNameTv);
        final TextView fxzOkTv = this.findViewById(R.id.fxzOkTv);
        TextView fxzAddNumTv = this.findViewById(R.id.fxzAddNumTv);
        LinearLayout fxzyjsLayout = this.findViewById(R.id.fxzyjsLayout);
        TextView fxzyjsTaskNameTv = this.findViewById(R.id.fxzyjsTaskNameTv);
        final TextView fxzyjsOkTv = this.findViewById(R.id.fxzyjsOkTv);
        TextView fxzyjsAddNumTv = this.findViewById(R.id.fxzyjsAddNumTv);

        //1.点击后跳转并消失
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //任何时候都要检测是否跳转
                if (mActivity != null && !mActivity.isFinishing()) {
                    // nextUrl is non-empty only when the share-article task supplied one; with
                    // that task done it opens the main screen on button id 4, otherwise the web
                    // detail page at nextUrl.
                    if (nextUrl != null && !"".equals(nextUrl)){//页面跳转跳到h5
                        if (hasFinishFxwzTask){//如果完成了分享文章的任务就跳到主页对应的tab
                            IntentNavigator.instance.openMainWithBtnId(mActivity, "4", true);
                        }else{ //跳转到nextUrl对应的页面
                            IntentNavigator.instance.openWebDetail(mActivity, nextUrl);
                        }
                    }
                }
                // Dismissal runs after the optional navigation whether or not any navigation
                // happened, and also when the activity is finishing.
                if (NewUserTaskRewardDialog.this.isShowing()){
                    NewUserTaskRewardDialog.this.dismiss();
                }
            }
        });

        //2.初始化布局中的数据
        if (this.mGuideBean != null){
            // Slashes in the title mark a highlighted segment; a title without any slash is shown
            // unchanged.
            String topTitle = mGuideBean.getTitle();
                if (topTitle.contains("/")){
                    int topTitleLength = topTitle.replace("/", "").length();
                    int firstIndex = topTitle.indexOf("/");
                    int lastIndex = topTitleLength - (topTitle.length() - 1 - topTitle.lastIndexOf("/"));
                    String newTopTitle = topTitle.replace("/", "");         //去除所有的/后的标题
                    // The slashes mark the highlighted part and are removed from the shown text; the
                    // offsets count in the shown text. Take "ab/12/cd": the shown text is "ab12cd"
                    // (length 6), firstIndex is 2 and lastIndex is 6 less the 2 characters after the
                    // last slash, 4, so the highlight covers "12" at 2..4 and the tail covers 4..6.
                    // A single slash gives an empty highlight; slashes in between are dropped.
                    if (topTitleLength > lastIndex){
                        //把字符串全部转化为span
                        SpannableString spannableString = new SpannableString(newTopTitle);
                        // Reached only when text follows the last slash; the part before the first
                        // slash and the part after the highlight get #FFE4E2, while the highlight
                        // gets #FCFF00 at twice the normal size.
                        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFE4E2"));
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FCFF00"));
                        RelativeSizeSpan sizeSpan  = new RelativeSizeSpan(2.0f);//传入参数为指定倍数

                        spannableString.setSpan(colorSpan1, 0, firstIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(colorSpan2, firstIndex, lastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(sizeSpan, firstIndex, lastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE4E2")), lastIndex, topTitleLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        topTitleTv.setText(spannableString);
                    }else{
                        // A title ending in a slash shows the slash-free text with no spans at
                        // all.
                        topTitleTv.setText(newTopTitle);
                    }
                }else{
                    topTitleTv.setText(topTitle);
                }
            // Each of the three task rows is shown only when its bean is present; done equal to 1
            // shows the received label and background, and any other value shows the pending one.
            if (this.mGuideBean.getXrhb()!= null){
                xrhbLayout.setVisibility(View.VISIBLE);
                xrhbTaskNameTv.setText(this.mGuideBean.getXrhb().getStep());
                xrhbAddNumTv.setText(" +" + this.mGuideBean.getXrhb().getProfit() + "元");
                //是否完成
                if (this.mGuideBean.getXrhb().getDone() == 1){
                    xrhbOkTv.setText("已领取");
                    xrhbOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_ok_submit_bg));
                }else{
                    xrhbOkTv.setText("待领取");
                    xrhbOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_no_submit_bg));
                }
            }else{
                xrhbLayout.setVisibility(View.GONE);
            }

            if (this.mGuideBean.getFxwz()!= null){
                fxzLayout.setVisibility(View.VISIBLE);
                // nextUrl is set only from this task, so without it the root click just closes the
                // dialog.
                nextUrl = this.mGuideBean.getFxwz().getNext();  //NEXT跳转地址
                fxzTaskNameTv.setText(this.mGuideBean.getFxwz().getStep());
                fxzAddNumTv.setText(" +" + this.mGuideBean.getFxwz().getProfit() + "元");
                //是否完成，如果已经完成，底下不显示置顶提示描述title
                if (this.mGuideBean.getFxwz().getDone() == 1){
                    hasFinishFxwzTask = true;
                    // Besides the label, the done state resets the app-wide web-detail guide: flag
                    // 0 and null text when done, flag 1 and the task's doc text when not.
                    MyApplication.Companion.setNewUserTaskWebDetailShowGuide(0);
                    MyApplication.Companion.setNewUserTaskWebDetailGuideText(null);
                    fxzOkTv.setText("已领取");
                    fxzOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_ok_submit_bg));
                } else{//需要显示的提示
                    hasFinishFxwzTask = false;
                    MyApplication.Companion.setNewUserTaskWebDetailShowGuide(1);
                    MyApplication.Companion.setNewUserTaskWebDetailGuideText("" + this.mGuideBean.getFxwz().getDoc());
                    fxzOkTv.setText("待领取");
                    fxzOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_no_submit_bg));
                }
            }else{
                fxzLayout.setVisibility(View.GONE);
            }

            if (this.mGuideBean.getFxst()!= null){
                fxzyjsLayout.setVisibility(View.VISIBLE);
                fxzyjsTaskNameTv.setText(this.mGuideBean.getFxst().getStep());
                fxzyjsAddNumTv.setText(" +" + this.mGuideBean.getFxst().getProfit() + "元");
                //是否完成
                if (this.mGuideBean.getFxst().getDone() == 1){
                    fxzyjsOkTv.setText("已领取");
                    fxzyjsOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_ok_submit_bg));
                }else{
                    fxzyjsOkTv.setText("待领取");
                    fxzyjsOkTv.setBackground(this.getContext().getResources().getDrawable(R.drawable.shape_dialog_task_no_submit_bg));
                }
            }else{
                fxzyjsLayout.setVisibility(View.GONE);
            }

        }else{
            // Without a guide bean no row is filled and dismiss is called; the cancel and key
            // settings below still run afterwards.
            dismiss();
        }
        //3.点击空白地方不消失、点击返回键也不消失
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Returning true consumes every back-key event, both down and up, while all other keys
        // fall through to default handling; together with setCancelable(false) this keeps back
        // presses from closing the dialog.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_BACK){  //返回键不消失
                    return true;
                }else{
                    return false;
                }
            }
        });

    }



    /**
     * 请求 ---- 分享领取任务接口
     */
    private void requestSkipArtInfo(){
        // The request body is the current username with the platform string android, wrapped in a
        // BaseRequest and serialized by Gson, then sent as a JSON string with the OPT_SIGN_SHARE
        // operation.
        MineInfoRequest mineInfoRequest = new MineInfoRequest(AppInfoReader.getUsername(), "android");
        BaseRequest<MineInfoRequest> baseRequest = new BaseRequest<>(mineInfoRequest);
        String requestJson = new Gson().toJson(baseRequest);
        ApiHttpClient.getInstance().getApiService().userSignShareData(AppConfig.OPT_SIGN_SHARE,requestJson)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<UserSignShareResponse>() {
                    @Override
                    public void onReqSuccess(UserSignShareResponse result) {
                        // Only a null result or a ret other than ok shows a toast; on ok the
                        // article list size is read when the list is present.
                        if (result != null){
                            if (result.getRet().equals("ok")){
                                if (result.getDatas().getArts() != null){
                                    int artSize = result.getDatas().getArts().size();
                                }
                            }else{
                                ToastUtils.showToast("获取分享数据失败fail");
                            }
                        }else{
                            ToastUtils.showToast("获取分享数据失败null");
                        }
                    }

                    // Failure and completion take no action, so a network error gives the user no
                    // message.
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }


}
