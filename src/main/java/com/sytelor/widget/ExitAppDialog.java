/*
 * Exit confirmation sheet that fills a title, styled description lines and an article list from
 * one server request. onViewCreated wires the views and the adapter, then calls requestData. A
 * successful reply with ret "ok" goes to setTopInfo for the header and to setDataInfo for the
 * list. onStart places the window at the bottom and sizes it to three quarters of the screen
 * height. Tapping an article or a link opens it and closes the dialog, the swap button fetches
 * again, and the no button closes the dialog and then ends the process. Every dismissal posts a
 * BlankBean on the default EventBus.
 */
package com.sytelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;
import app.model.BlankBean;
import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.AppInfoUtils;
import app.util.IntentNavigator;

import com.sytelor.R;
import com.sytelor.adapter.ExitAppAdapter;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineInfoRequest;
import com.sytelor.net.response.ExitAppResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExitAppDialog extends DialogFragment {
    /**
     * Taken from getDialog in onCreateView and read in onStart; it stays null when the fragment is
     * not shown as a dialog.
     */
    public Dialog dialog;

    public TextView mTitleView;
    public ImageView mCloseBtn;
    public LinearLayout mTitleDescLayout;
    public TextView mHypBtn;

    public RecyclerView mListView;
    /**
     * The same list instance is handed to the adapter, so setDataInfo refreshes it in place
     * instead of replacing it.
     */
    public List<ExitAppResponse.DatasBean> mLists;
    public ExitAppAdapter mAdapter = null;

    public TextView mNoBtn;
    public TextView mYesBtn;


    /**
     * The username and the literal platform string go into a MineInfoRequest. That is wrapped in a
     * BaseRequest and sent as a JSON string together with the operation constant.
     */
    private void requestData() {
        MineInfoRequest request = new MineInfoRequest(AppInfoReader.getUsername(), "android");
        BaseRequest baseRequest = new BaseRequest(request);
        Gson gson = new Gson();
        String requestParams = gson.toJson(baseRequest);
        ApiHttpClient.getInstance()
                .getApiService()
                .getExitAppInfoData(AppConfig.OPT_EXIT_APP_INFO, requestParams)
                .compose(NetworkScheduler.<ExitAppResponse>compose())
                .subscribe(new ApiResponse<ExitAppResponse>() {
                    @Override
                    public void onReqSuccess(ExitAppResponse response) {
                        if (null != response) {
                            if("ok".equals(response.getRet())){
                                if(null != response.getTop()){
                                    setTopInfo(response.getTop());
                                }
                                if(null != response.getDatas()){
                                    Log.i("ExitAppDialog", "okokok-->onReqSuccess: " + response.getDatas().size());
                                    setDataInfo(response.getDatas());
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    private void setDataInfo(List<ExitAppResponse.DatasBean> data) {
        try {
            // mLists is null before onViewCreated; any exception while refreshing is printed and
            // the list is left as it is.
            if(null != mLists) {
                mLists.clear();
                mLists.addAll(data);
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the top so a new batch starts from its first item.
                mListView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopInfo(final ExitAppResponse.TopBean topBean) {
        Context context = getContext();
        if(null != context){
            // Earlier lines are removed so a new fetch replaces the description rather than adding
            // to it.
            if(mTitleDescLayout.getChildCount() > 0){
                mTitleDescLayout.removeAllViews();
            }
            // Joining with "" turns a null title or text into the text "null". A missing colour or
            // link is taken as empty, so such a line is plain text without a click handler.
            String title = "" + topBean.getTitle();
            mTitleView.setText(title);
            List<ExitAppResponse.TopBean.ContentBean> contentList = topBean.getContent();
            if(null != contentList && contentList.size() > 0){
                for (int i = 0; i < contentList.size(); i++) {
                    String color = Objects.toString(contentList.get(i).getColor(), "");
                    String text = "" + contentList.get(i).getText();
                    final String linkUrl = Objects.toString(contentList.get(i).getLink(), "");
                    // type picks how a linked line opens. "h5" and "fltask" use their own
                    // navigators; anything else, including a null type turned into "null", opens
                    // the browser.
                    final String clickType = "" + contentList.get(i).getType();

                    // Each line is a new full-width, centred TextView with 10 dp side margins and
                    // 5 dp top and bottom margins.
                    TextView contentTv = new TextView(getContext());
                    contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    contentLp.setMargins(AppInfoUtils.dpToPx(10.0F), AppInfoUtils.dpToPx(5.0F), AppInfoUtils.dpToPx(10.0F), AppInfoUtils.dpToPx(5.0F));
                    contentTv.setLayoutParams(contentLp);

                    // A missing colour keeps the text plain; the span branch below runs only when
                    // a colour is given.
                    if("".equals(color)) {
                        // Tag and id are the line's index, so the lines are numbered 0, 1, 2 in
                        // order.
                        contentTv.setTag("" + i);
                        contentTv.setId(i);
                        contentTv.setText(text);
                    } else {
                        contentTv.setTag("" + i);
                        contentTv.setId(i);
                        // A slash marks where the coloured part begins. Every slash is removed,
                        // and the colour runs from the first slash's position to the end. Example:
                        // "Get 10/coins" becomes "Get 10coins", with "coins" (index 6 to 11)
                        // coloured.
                        if(text.contains("/")){
                            int startIndex = text.indexOf("/");
                            text = text.replace("/", "");
                            if(startIndex < text.length()){
                                SpannableString spannableString = new SpannableString(text);
                                // Color.parseColor throws IllegalArgumentException for a colour
                                // string it cannot read.
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
                                spannableString.setSpan(colorSpan, startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                contentTv.setText(spannableString);
                            }
                        }
                    }
                    // Only lines with a link become clickable, and the handler always closes the
                    // dialog after navigating.
                    if(!"".equals(linkUrl)){
                        contentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (clickType) {
                                    case "h5":
                                        IntentNavigator.instance.openDoWebView(ExitAppDialog.this.getActivity(), linkUrl);
                                        break;
                                    case "fltask":
                                        IntentNavigator.instance.openUserDoTask(ExitAppDialog.this.getActivity(), linkUrl);
                                        break;
                                    default:
                                        IntentNavigator.instance.openBrowser(ExitAppDialog.this.getActivity(), linkUrl);
                                        break;
                                }
                                ExitAppDialog.this.dismissAllowingStateLoss();
                            }
                        });
                    }
                    mTitleDescLayout.addView(contentTv);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if(getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, and the base
        // class sets it after this view is returned.
        dialog = getDialog();
        if(null != dialog){
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.appexit_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = view.findViewById(R.id.title_view);
        mCloseBtn = view.findViewById(R.id.canel_icon);
        mTitleDescLayout = view.findViewById(R.id.title_desc_layout);
        mHypBtn = view.findViewById(R.id.switch_btn);
        mListView = view.findViewById(R.id.exit_datalist);
        mNoBtn = view.findViewById(R.id.exit_no_btn);
        mYesBtn = view.findViewById(R.id.exit_yes_btn);

        mLists = new ArrayList<>();
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.addItemDecoration(new MyDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mAdapter = new ExitAppAdapter(getContext(), mLists);
        mAdapter.setListener(new RecyclerViewClickListener() {
            @Override
            public void onRecyclerViewClick(View view, int position) {
                // Guards against a position that no longer exists after the list was replaced.
                if (position < mLists.size()) {
                    String artUrl = Objects.toString(mLists.get(position).getArt_url(), "");
                    // An empty or null article URL closes the dialog with a toast instead of
                    // navigating.
                    if("".equals(artUrl)){
                        // 文章如果被删除了，那么关闭弹出
                        AppInfoUtils.showToast("文章已经被删除");
                        ExitAppDialog.this.dismissAllowingStateLoss();
                        return;
                    }
                    // Articles whose classify value is "2" open through openDoWebView; all others
                    // open through openWebDetail.
                    if("2".equals(mLists.get(position).getArt_classify())){
                        IntentNavigator.instance.openDoWebView(ExitAppDialog.this.getActivity(), "" + artUrl);
                    } else {
                        IntentNavigator.instance.openWebDetail(ExitAppDialog.this.getActivity(), "" + artUrl);
                    }
                    ExitAppDialog.this.dismissAllowingStateLoss();
                }
            }

            public void onRecyclerViewLongClick(View view, int position) {

            }
        });
        mListView.setAdapter(mAdapter);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppDialog.this.dismissAllowingStateLoss();
            }
        });

        mHypBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用接口发送请求，获取其他的
                requestData();
            }
        });

        mNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppDialog.this.dismissAllowingStateLoss();
                // The process exit runs 100 ms after the dismissal is requested, on this thread's
                // looper, so the dismissal can go ahead first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        System.exit(0);
                    }
                }, 100);
            }
        });

        // The yes button only closes the dialog and leaves the app running.
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppDialog.this.dismissAllowingStateLoss();
            }
        });

        // The first fetch starts as soon as the views are wired; the swap button repeats the same
        // request.
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(null != dialog) {
            // Falls back to 1000 px when getScreenSize does not return exactly two values.
            // Otherwise it takes three quarters of screens[1]; for example, 2400 becomes 1800.
            int screenH = 1000;
            int[] screens = AppInfoUtils.getScreenSize(getActivity());
            if(screens.length == 2){
                screenH = (screens[1] * 3) / 4;
                Log.i("ExitAppDialog", "onStart: screenH = " + screenH);
            }
            Window dialogWindow = dialog.getWindow();
            if(null != dialogWindow){
                // Applied in onStart, once the dialog window exists, so these bounds override the
                // layout's own size each time the dialog starts.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = screenH;
                dialogWindow.setAttributes(lp);
                //這里设置透明背景
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("ExitAppDialog", "dismiss===>");
        // Posted on every way the dialog closes, including link and article taps and the close,
        // yes and no buttons.
        EventBus.getDefault().post(new BlankBean());
    }
}
