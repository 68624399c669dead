/*
 * Shows an invite-share card built from a serialized response bean passed in the arguments under
 * "mData", and composes and shares an image when its button is tapped. initData fills the
 * background image, the button label and the tip text from the bean, enlarging and colouring the
 * slash-marked part. onShare shows a spinner, parses the size and position strings from the bean,
 * asks the server for the user's share URL, and passes everything to startShare, which feeds
 * background, code and user-code text into ImageMergeHelper. The merge callback closes the spinner
 * and either hands the bitmap to ShareHelper or writes it to a JPEG and opens the system share
 * chooser, then posts an event and dismisses. progressDialog is shared by onShare, the click
 * handler and the merge callback.
 */
package com.sytelor.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.model.EventUserSignSuc;
import app.share.ShareHelper;
import app.util.FileUtils;
import app.util.AppConfig;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.AppInfoReader;
import app.image.merge.ImageMergeHelper;
import app.image.merge.MergeCallback;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineSTRequest;
import com.sytelor.net.response.MineSTResponse;
import com.sytelor.net.response.UserSignShareResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Desc: 收徒码分享弹框
 */
public class UserSignShareDialog extends DialogFragment {
    /**
     * 成员变量
     */
    public View viewRoot;
    public Context mContext;
    public MainActivity mActivity;
    public Dialog dialog;
    public ImageView mSignShareBgImage;
    public LinearLayout mSignShareBtn;
    public TextView mSignShareContentText;
    public TextView mSignShareBtnText;
    /**
     * Stays null when there are no arguments or no "mData" entry, and then initData and onShare do
     * nothing.
     */
    public UserSignShareResponse.DatasBean mDatas;
    /**
     * Shown before the QR request; dismissed by the merge callback or on a failure before it.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Fragment生命周期
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the host activity is not a MainActivity, so this
        // dialog can only be attached there.
        mActivity = (MainActivity) context;
        Log.i("TYTY", "onAttach: mActivity = " + mActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The stored object is cast back to the bean class, so the caller must put that exact
            // bean type under this key.
            mDatas = (UserSignShareResponse.DatasBean) bundle.getSerializable("mData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded rather than shown as a dialog; then the
        // title request here and the window setup in onStart are both skipped.
        dialog = getDialog();
        if (dialog != null) {
            // The no-title feature has to be requested before the dialog gets its content, and
            // onCreateView runs before that happens.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        viewRoot = inflater.inflate(R.layout.user_sign_share_dialog_layout, container, false);
        return viewRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSignShareBgImage = view.findViewById(R.id.sign_share_bg_image);
        mSignShareBtn = view.findViewById(R.id.sign_share_btn);
        mSignShareContentText = view.findViewById(R.id.sign_share_content_text);
        mSignShareBtnText = view.findViewById(R.id.sign_share_btn_text);
        // initData writes into the four views looked up above, so it must run after them.
        initData();

        mSignShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try covers only the synchronous part of onShare; anything thrown later in
                // the network callback is handled there.
                try {
                    // Parse errors and nulls from the server fields in onShare end up here: the
                    // spinner closes and the failure is shown.
                    onShare();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast("生成图片失败,请稍后再试");
                }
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
                // Centred and only as wide as the layout; the transparent background below lets
                // the layout's own shape show instead of the default dialog frame.
                lp.gravity = Gravity.CENTER;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                // 设置背景透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            // Drops the activity reference when the fragment is destroyed.
            mActivity = null;
        }
    }

    /**
     * 成员方法
     */
    private void initData() {
        if (mDatas != null) {
            String inPicUrl = mDatas.getInPicUrl();//背景图片
            // The "" prefix turns a null URL into the text "null" instead of passing null to
            // Glide.
            String mInPicUrl = "" + inPicUrl;
            Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(mInPicUrl).into(mSignShareBgImage);

            String shareContent = mDatas.getShareContent();
            mSignShareBtnText.setText("" + shareContent);

            List<String> tipContent = mDatas.getTipContent();
            if (tipContent != null && tipContent.size() > 0) {
                // Joins the tips with newlines and no trailing newline, e.g. ["a", "b"] becomes
                // "a\nb".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < tipContent.size(); i++) {
                    if (i == tipContent.size() - 1) {
                        sb.append(tipContent.get(i));
                    } else {
                        sb.append(tipContent.get(i));
                        sb.append("\n");
                    }
                }
                String tipContentStrs = sb.toString();//拼接后字符串
                /*设置/中间的字体*/
                if (tipContentStrs.contains("/")) {
                    // Example: "get /5/ coins" has its first slash at index 4, strips to "get 5
                    // coins" (length 11), has 6 characters after the last slash, so the end is 11
                    // - 6 = 5 and the span covers just "5".
                    int startIndex = tipContentStrs.indexOf("/");
                    // replace removes every slash, so with more than two slashes the span runs
                    // from the first one to the last one in the stripped text.
                    String tipContentStrs1 = tipContentStrs.replace("/","");
                    // The end counts in the text without slashes: its length less what follows the
                    // last slash, so a single slash gives an empty span.
                    int endIndex = tipContentStrs1.length() - (tipContentStrs.length() - 1 - tipContentStrs.lastIndexOf("/"));
                    SpannableString spanText = new SpannableString(tipContentStrs1);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                    // The marked part is drawn in red at 1.5 times the base text size.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                    spanText.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSignShareContentText.setText(spanText);
                } else {
                    mSignShareContentText.setText(tipContentStrs);
                }
            }

        }
    }

    /**
     * 分享之前合成图片信息
     */
    private void onShare() {
        if (mDatas != null) {
            // A new spinner is made on every tap and replaces the field; it is cancelable, so the
            // user can close it before the merge finishes.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在生成图片...请稍等");
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            String mShareCodeType = "weixintmline";
            String mUserCode = AppInfoReader.getUserCode();
            int mUserCodeFontSize = Integer.parseInt(mDatas.getUsercodeFontSize());
            String mUserCodeFontColor = mDatas.getUsercodeColor();
            String usercodePosition = mDatas.getUsercodePosition();
            // Each pair defaults to {0, 0} unless the string splits into exactly two parts, e.g.
            // "120,340" gives {120, 340} while "120" or "1,2,3" leave both zeros.
            int[] mmUserCodePositions = new int[2];
            if (usercodePosition.contains(",")) {
                String[] mmStr = usercodePosition.split(",");
                if (mmStr != null && mmStr.length == 2) {
                    mmUserCodePositions[0] = Integer.parseInt(mmStr[0]);
                    mmUserCodePositions[1] = Integer.parseInt(mmStr[1]);
                }
            }
            String mShareOutBgImg = "" + mDatas.getOutPicUrl();

            // A null size becomes the text "null", which has no comma, so both output sizes stay
            // 0.
            String picSize = "" + mDatas.getPicSize();
            int[] ShareOutSizes = new int[2];
            if (picSize.contains(",")) {
                String[] ShareOutSizeArray = picSize.split(",");
                if (ShareOutSizeArray != null && ShareOutSizeArray.length == 2) {
                    ShareOutSizes[0] = Integer.parseInt(ShareOutSizeArray[0]);
                    ShareOutSizes[1] = Integer.parseInt(ShareOutSizeArray[1]);
                }
            }
            String qrcodeSize = mDatas.getQrcodeSize();
            int[] mQrCodeSizes = new int[2];
            if (qrcodeSize.contains(",")) {
                String[] qrcodeSizeArray = qrcodeSize.split(",");
                if (qrcodeSizeArray != null && qrcodeSizeArray.length == 2) {
                    mQrCodeSizes[0] = Integer.parseInt(qrcodeSizeArray[0]);
                    mQrCodeSizes[1] = Integer.parseInt(qrcodeSizeArray[1]);
                }
            }
            String qrcodePosition = mDatas.getQrcodePosition();
            int[] mQrQrCodePositions = new int[2];
            if (qrcodePosition.contains(",")) {
                String[] qrcodePositionArray = qrcodePosition.split(",");
                if (qrcodePositionArray != null && qrcodePositionArray.length == 2) {
                    mQrQrCodePositions[0] = Integer.parseInt(qrcodePositionArray[0]);
                    mQrQrCodePositions[1] = Integer.parseInt(qrcodePositionArray[1]);
                }
            }
            // The username and a fixed share-code type are wrapped in BaseRequest and sent as JSON
            // with the OPT_MINE_ST operation code.
            MineSTRequest mineSTRequest = new MineSTRequest(AppInfoReader.getUsername(), mShareCodeType);
            BaseRequest baseRequest = new BaseRequest(mineSTRequest);
            String requestStr = new Gson().toJson(baseRequest);
            ApiHttpClient.getInstance().getApiService().getMineSTInfoData(AppConfig.OPT_MINE_ST, requestStr)
                    .compose(NetworkScheduler.compose())
                    .subscribe(new ApiResponse<MineSTResponse>() {
                        @Override
                        public void onReqSuccess(MineSTResponse result) {
                            if (result != null) {
                                // Only ret "ok" with non-null datas leads on to the merge; any
                                // other ret closes the spinner with a toast.
                                if (result.getRet().equals("ok")) {
                                    if (result.getDatas() != null) {
                                        // The "" prefix means a null URL is passed on as the text
                                        // "null".
                                        String shareCode = "" + result.getDatas().getUrl();
                                        // This runs inside the network callback, outside the click
                                        // handler's try, so its own catch is what closes the
                                        // spinner if startShare throws.
                                        try {
                                            startShare(mShareOutBgImg, ShareOutSizes, shareCode, mQrQrCodePositions, mQrCodeSizes, mUserCode, mUserCodeFontSize, mUserCodeFontColor, mmUserCodePositions);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    ToastUtils.showToast("获取收徒二维码失败,请稍后再试");
                                }
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            // Network failures close the spinner and show the error message
                            // appended to the toast.
                            progressDialog.dismiss();
                            ToastUtils.showToast("获取收徒二维码失败,请稍后再试!" + "onReqFailed:" + errorMsg);
                        }

                        @Override
                        public void onReqComplete() {

                        }
                    });
        }
    }

    /**
     * 合成图片   多参数
     */
    private void startShare(final String mShareOutBgImg, int[] ShareOutSizes, String shareCode, int[] mQrQrCodePositions, int[] mQrCodeSizes,
                            String mUserCode, int mUserCodeFontSize, String mUserCodeFontColor, int[] mmUserCodePositions) {
        // The helper is given the background, the code and the text before startMerge is called;
        // the result arrives through MergeCallback.
        ImageMergeHelper imageMergeHelper = ImageMergeHelper.getInstance(getActivity());
        // Background URL plus output width and height from picSize, which are 0 if picSize did not
        // parse.
        imageMergeHelper.setBackground(mShareOutBgImg, ShareOutSizes[0], ShareOutSizes[1]);
        imageMergeHelper.setCode(shareCode, mQrQrCodePositions[0], mQrQrCodePositions[1], mQrCodeSizes[0], mQrCodeSizes[1]);
        imageMergeHelper.setText(mUserCode, mUserCodeFontSize, mUserCodeFontColor, mmUserCodePositions[0], mmUserCodePositions[1]);
        imageMergeHelper.startMerge(new MergeCallback() {
            @Override
            public void callBack(boolean isSuccess, final Bitmap bitmap, String errorInfo) {
                Log.i("哈哈", "callBack = isSuccess = " + isSuccess + ",errorInfo = " + errorInfo);
                // isShowing is checked because the user may already have cancelled the spinner.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (isSuccess) {
                    if (bitmap != null) {
                        /**
                         * 合成图片OK后调用微信分享
                         */
                        ToastUtils.showToast( "正在拉起微信...稍等");
                        // When StringUtils.hasShareConfig() is true the bitmap goes straight to
                        // ShareHelper's timeline share; otherwise it is saved to a file and
                        // offered through the system chooser.
                        if (StringUtils.hasShareConfig()) {
                            ShareHelper.instance.shareBitmapTimeline(bitmap);
                        } else {
                            // Same fixed file name every time, so each share overwrites the
                            // previous image under ShareImage/; if that folder is missing,
                            // FileOutputStream throws an IOException and the catch below handles
                            // it.
                            final File file = new File(FileUtils.baseDir + "ShareImage/" + "abcd" + ".jpg");
                            // The write and the chooser are posted to the main looper, so they run
                            // after this callback returns and after the dismiss below has been
                            // requested.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        BufferedOutputStream bos;
                                        bos = new BufferedOutputStream(new FileOutputStream(file));
                                        // JPEG at quality 100.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        bos.flush();
                                        bos.close();
                                        Uri imageUri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            imageUri = FileProvider.getUriForFile(mContext, "com.sytelor.zxsx_file_provider", file);
                                        } else {
                                            imageUri = Uri.fromFile(file);
                                        }
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        // Skips the chooser when the fragment is no longer
                                        // attached to an activity.
                                        if (getActivity() != null) {
                                            getActivity().startActivity(Intent.createChooser(intent, "分享"));
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The success event and dismissal follow as soon as the share is handed
                        // off or scheduled, not when the user finishes sharing.
                        EventBus.getDefault().post(new EventUserSignSuc("suc"));
                        dismissAllowingStateLoss();
                    }
                } else {
                    // A failed merge shows the helper's error text and closes the dialog.
                    ToastUtils.showToast("生成图片失败:" + errorInfo);
                    dismissAllowingStateLoss();
                }
            }
        });
    }


}
