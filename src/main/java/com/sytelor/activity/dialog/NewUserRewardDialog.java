/*
 * Shows a red-packet dialog whose texts, close button and actions depend on a "type" string read
 * from the launching intent. Tapping the packet image plays a short pulse. When the pulse ends,
 * the type decides whether to post a request to the server, post an EventBus event and close, or
 * open a saved URL. A successful reply swaps the opening view for a result view that shows the
 * returned profit and scales in with a bounce. The dialogType field is read once in onInitView and
 * shared by the setup, click, animation and reply code, and views are fetched through a
 * per-activity HashMap cache.
 */
package com.sytelor.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.model.MessageEvent;
import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.IntentNavigator;
import app.util.SharedPrefs;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.AppUrl;
import com.sytelor.net.request.GuideOpenRedPackageRequest;
import com.sytelor.net.response.GuideNewUserResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;

/**
 * <p>文件描述：新手开红包弹窗<p>
 */
public final class NewUserRewardDialog extends BaseActivity implements View.OnClickListener {
   /**
    * Log tag passed to mPrint with every message from this screen.
    */
   public final String TAG = "NewUserRewardDialog";
   /**
    * Set once in onInitView and never null afterwards. Every switch below keys on it, and values
    * no case lists fall to a default or to no action.
    */
   public String dialogType;
   // set while the open pulse runs, so a second tap does not run the action twice
   private boolean opening;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int onInflaterLayout() {
        // Layout resource the base activity inflates. Every view id used below must exist in it,
        // since most lookups are cast and dereferenced without a null check.
        return R.layout.new_user_reward_dialog;
    }

    @Override
    public void onInitView() {
        Intent intent=getIntent();
        // A missing intent gives "" and a missing extra gives null, which the next check turns
        // into "". This matters because a Java switch on a null String throws
        // NullPointerException.
        dialogType=null!=intent?intent.getStringExtra("type"):"";
        if(null==dialogType){
            dialogType="";
        }
        // Runs after the layout is inflated, because setupDialogViews looks views up by id.
        setupDialogViews();
    }

    @Override
    public void onInitData() {
    }

    public final void setupDialogViews(){
        // Example: type "fxwz_suc" sets the title, the money title and the bottom text, then shows
        // the close image. Any type not listed, including "", gets the generic title through
        // default.
        switch (dialogType){
            case "xrhb":
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个提现红包");
                _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                TextView xrhbBottom = (TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_bottom);
                if(null!=xrhbBottom){
                    xrhbBottom.setText("2天内提现可用！过期作废哦！");
                }
                break;

            case "fxwz":
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个文章分享红包");
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_bottom)).setText("分享文章即可获得");
                _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;

            case "fxwz_suc":
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("成功分享文章");
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_get_money_title)).setText("文章红包");
                TextView fxwzSucBottom = (TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_bottom);
                if(null!=fxwzSucBottom){
                    fxwzSucBottom.setText("当天可提现");
                }
                _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;

            case "fxst":
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个收徒红包");
                _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;

            case "fxst_suc":
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("成功分享收徒");
                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_get_money_title)).setText("收徒红包");
                _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;

                default:
                    ((TextView) _$_findCachedViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个红包");
                    _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
        }
        // All four clickable views share this activity as listener, and onClick tells them apart
        // by id.
        _$_findCachedViewById(R.id.dialog_new_user_kai_img).setOnClickListener(this);
        _$_findCachedViewById(R.id.dialog_new_user_look_money_btn).setOnClickListener(this);
        _$_findCachedViewById(R.id.dialog_new_user_get_money_close_img).setOnClickListener(this);
        _$_findCachedViewById(R.id.dialog_new_user_kai_close_img).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A null view yields a null Integer and an early return; otherwise the boxed id is unboxed
        // in each comparison below.
        Integer vId=v != null ? v.getId() : null;
        if(vId==null){
            return;
        }
        // The tap only starts the pulse; the type's action runs later, from the animation's end
        // callback.
        if(vId==R.id.dialog_new_user_kai_img){//开启
           playOpenAnimation();
        }else if(vId==R.id.dialog_new_user_look_money_btn){
            // "xrhb" opens the main screen with button id "2", and "fxst", "fxwz_suc" and
            // "fxst_suc" use "4". "fxwz" and any other type do nothing.
            switch(dialogType){
                case "xrhb":
                    IntentNavigator.instance.openMainWithBtnId(NewUserRewardDialog.this,"2",false);
                    break;

                case "fxwz":
                    break;

                    case "fxst":
                    IntentNavigator.instance.openMainWithBtnId(NewUserRewardDialog.this,"4",false);
                    break;

                case "fxwz_suc":
                    case "fxst_suc":
                    IntentNavigator.instance.openMainWithBtnId(NewUserRewardDialog.this,"4",false);
                    break;

            }
        }else if(vId==R.id.dialog_new_user_get_money_close_img){
            // Both close images just finish the activity, and the overridden finish logs after
            // closing.
            finish();
        }else if(vId==R.id.dialog_new_user_kai_close_img){
            finish();
        }
    }

       //开红包动画
    public final void playOpenAnimation(){
        // While a pulse is running, extra taps return here, so the end action and any server
        // request fire once per completed pulse.
        if (opening) {
            return;
        }
        opening = true;
        mPrint(NewUserRewardDialog.this,TAG,"开红包::动画::开始");
        // Both axes go 1.0 → 1.1 → 1.0 over the 500 ms set below. The image peaks at 110% size
        // around 250 ms and ends at its normal size.
        Animator scaleX = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_kai_img), "scaleX",  1.0f,1.1f,1.0f );
        Animator scaleY = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_kai_img), "scaleY",  1.0f,1.1f,1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(500);//设置时间
        // A tap while the pulse runs is ignored; each pulse that ends runs the type's action.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
               // Cleared before the action runs, so after a rejected or failed request the user
               // can tap again and send it anew.
               opening = false;
               // "fxst_suc" and unlisted types have no case here, so their pulse ends without any
               // action.
               switch (dialogType){
                   case "xrhb":
                       //开新手红包
                      openNewUserRedPacket();
                       break;

                   case "fxwz":
                       postEventAndFinish();
                       break;

                   case "fxwz_suc":
                       openArticleRedPacket();
                       break;

                   case "fxst":
                       //收徒
                       openRuleUrl();
                       break;
               }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animSet.start();
    }

    /**
     * Calls the base finish first, then logs; the close images, postEventAndFinish and openRuleUrl
     * all reach it.
     */
    public void finish(){
        super.finish();
        mPrint(NewUserRewardDialog.this,TAG,"开红包页面::finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrint(NewUserRewardDialog.this,TAG,"开红包页面::onDestroy");
    }

    //开新手红包
    public final void openNewUserRedPacket(){
        // The request body is a GuideOpenRedPackageRequest with type "xrhb" and the stored
        // username, wrapped in BaseRequest and serialized to JSON by Gson.
        GuideOpenRedPackageRequest mRequestBean = new GuideOpenRedPackageRequest("xrhb", AppInfoReader.getUsername());
        BaseRequest baseRequest = new BaseRequest<>(mRequestBean);
        String jData = new Gson().toJson(baseRequest);

       // This URL is only logged; the request itself is a POST to AppConfig.getRequestUrl() built
       // below.
       mPrint(NewUserRewardDialog.this,TAG,"开新手红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET" + "&jdata=" + jData);
        RequestParams  params = new RequestParams(AppConfig.getRequestUrl());
        // The header name and value both come from AppConfig, and opttype and the JSON jdata
        // travel as POST parameters.
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET);
        params.addParameter("opttype", AppConfig.OPT_OPEN_RED_PACKET);
        params.addParameter("jdata", jData);
        // onSuccess updates views directly, which works because xUtils delivers these callbacks on
        // the UI thread.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(NewUserRewardDialog.this,TAG,"开红包返回 result = " + result);
                 GuideNewUserResponse mJson = new Gson().fromJson(result, GuideNewUserResponse.class);
                // Only a reply whose ret is exactly "ok" and whose datas is non-null changes the
                // screen. Any other reply, or a body Gson parses to null, leaves the opening view
                // in place with no message.
                if (mJson != null && "ok".equals(mJson.getRet())) {
                    if(null!=mJson.getDatas()){
                         // Stores 1 under KEY_NEW_USER_RED_PACKET in SharedPrefs before any view
                         // is changed.
                         SharedPrefs.putInt(MyApplication.Companion.getMappContext(),AppConfig.KEY_NEW_USER_RED_PACKET,1);
                         // Swaps the opening background for the result background, and the scale
                         // animation below then plays on the result view.
                         _$_findCachedViewById(R.id.dialog_new_user_kai_bg).setVisibility(View.GONE);
                         _$_findCachedViewById(R.id.dialog_new_user_get_money_bg).setVisibility(View.VISIBLE);

                        TextView bottomTxt = (TextView) _$_findCachedViewById(R.id.dialog_new_user_bottom_txt);
                        if(null!=bottomTxt){
                            bottomTxt.setVisibility(View.VISIBLE);
                        }

                        // "xrhb" is the only type whose pulse calls this method. For it, the
                        // center text and the button both get new texts; the other cases only
                        // relabel the button.
                        switch (dialogType){
                            case "xrhb":
                                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_center_txt)).setText("限2天内提现可用");
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("再赚2元就可提走！");
                                break;

                            case "fxwz":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                                break;

                            case "fxwz_suc":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                                break;

                            case "fxst":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                                break;

                            case "fxst_suc":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                                break;
                        }
                        ((TextView) _$_findCachedViewById(R.id.dialog_new_user_get_money_text)).setText("¥"+mJson.getDatas().getProfit());
                        // The result view grows from 70% to full size on both axes over 800 ms.
                        // BounceInterpolator makes it reach full size, dip back and settle at full
                        // size.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_get_money_bg), "scaleX", 0.7f,1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_get_money_bg), "scaleY", 0.7f,1.0f);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.playTogether(scaleX, scaleY);
                        animSet.setDuration(800);//设置时间
                        animSet.setInterpolator(new BounceInterpolator());
                        animSet.start();

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               // Network failures are only logged, and the dialog keeps showing the opening view.
               mPrint(NewUserRewardDialog.this,TAG,"开红包返回失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //开文章红包
    public final void openArticleRedPacket(){
        // Follows the same request flow as openNewUserRedPacket but with type "fxwz". It is
        // reached from the pulse only when dialogType is "fxwz_suc".
        GuideOpenRedPackageRequest mRequestBean = new GuideOpenRedPackageRequest("fxwz", AppInfoReader.getUsername());
        BaseRequest baseRequest = new BaseRequest<>(mRequestBean);
        String jData = new Gson().toJson(baseRequest);

        mPrint(NewUserRewardDialog.this,TAG,"开分享文章红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET"+ "&jdata=" + jData);
        RequestParams  params = new RequestParams(AppConfig.getRequestUrl());
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET);
        params.addParameter("opttype", AppConfig.OPT_OPEN_RED_PACKET);
        params.addParameter("jdata", jData);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(NewUserRewardDialog.this,TAG,"开红包返回 result = " + result);
                GuideNewUserResponse mJson = new Gson().fromJson(result, GuideNewUserResponse.class);
                if (mJson != null && "ok".equals(mJson.getRet())) {
                    if(null!=mJson.getDatas()){
                        // Sets MyApplication's guide article value to 1, where the new-user path
                        // writes SharedPrefs instead.
                        MyApplication.Companion.setMGuideArtInfo(1);
                        _$_findCachedViewById(R.id.dialog_new_user_kai_bg).setVisibility(View.GONE);
                        _$_findCachedViewById(R.id.dialog_new_user_get_money_bg).setVisibility(View.VISIBLE);

                        // For the four share types, the button and center text are set and the
                        // bottom text is hidden. "xrhb" only changes the button, and any other
                        // type keeps the layout's texts.
                        switch (dialogType){
                            case "xrhb":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("再赚2元就可提走！");
                                break;

                            case "fxwz":
                            case "fxwz_suc":
                            case "fxst":
                            case "fxst_suc":
                                ((Button) _$_findCachedViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                                ((TextView) _$_findCachedViewById(R.id.dialog_new_user_center_txt)).setText("首次提现3元起，实时到账！");
                                TextView bottomTxt = (TextView) _$_findCachedViewById(R.id.dialog_new_user_bottom_txt);
                                if(null!=bottomTxt){
                                    bottomTxt.setVisibility(View.GONE);
                                }
                                break;

                            default:
                                break;
                        }
                        ((TextView) _$_findCachedViewById(R.id.dialog_new_user_get_money_text)).setText("¥"+mJson.getDatas().getProfit());
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_get_money_bg), "scaleX", 0.7f,1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(_$_findCachedViewById(R.id.dialog_new_user_get_money_bg), "scaleY", 0.7f,1.0f);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.playTogether(scaleX, scaleY);
                        animSet.setDuration(800);//设置时间
                        animSet.setInterpolator(new BounceInterpolator());
                        animSet.start();

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(NewUserRewardDialog.this,TAG,"开红包返回失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

      public final void postEventAndFinish(){
          // Posts a MessageEvent carrying "fxwz" to the default EventBus before closing, so any
          // registered subscriber receives it while this dialog finishes.
          EventBus.getDefault().post(new MessageEvent("fxwz"));
          finish();
      }

    //读取保存的链接并打开，没有链接则关闭页面
    public final void openRuleUrl(){
          // With "" as the default, a missing key and a stored empty value both lead to closing
          // the dialog.
          String stUrl =SharedPrefs.getString(MyApplication.Companion.getMappContext(),AppConfig.KEY_SHOU_TU_URL,"");

          if("".equals(stUrl)){
              finish();
          }else {
              // A saved URL is handed to IntentNavigator together with this activity.
              IntentNavigator.instance.openLinkAndFinish(NewUserRewardDialog.this, stUrl);
          }

    }
    /**
     * Per-activity cache from view id to View, created lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    /**
     * Empties the cache, so later lookups call findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    public View _$_findCachedViewById(int viewId) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A cached non-null View is returned directly. On a miss, findViewById runs and its result
        // is stored; a stored null reads as a miss, so that id is looked up again next time.
        View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }
}
