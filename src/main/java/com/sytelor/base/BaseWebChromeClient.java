/*
 * Chrome client for the Tencent WebView SDK that supplies a fallback video poster and replaces
 * JavaScript alert and confirm with the app's own AlertDialogs. Both dialog handlers build a
 * non-cancelable dialog on mContext only while mActivity is not finishing, answer the JsResult
 * from a button click, and return true on every path, which tells the WebView not to show its own
 * dialog.
 */
package com.sytelor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sytelor.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BaseWebChromeClient extends WebChromeClient {


    public Context mContext=null;
    public Activity mActivity=null;

    public BaseWebChromeClient(Context context, Activity activity) {
        this.mContext=context;
        this.mActivity=activity;
    }

    /**
     * 得到视频的图片
     */
    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {

        // When the superclass offers no poster, the launcher icon is decoded from the application
        // resources on each call; otherwise the superclass bitmap is returned from a second call.
        if(super.getDefaultVideoPoster() == null) {
            //添加了我们默认的视频图片
            Bitmap defaultVideoPoster = BitmapFactory.decodeResource(MyApplication.Companion.getMappContext().getResources(), R.mipmap.ic_launcher);
            return defaultVideoPoster;
        } else {
            return super.getDefaultVideoPoster();
        }

    }

    @Override
    public boolean onJsAlert( WebView webView,
                              String url,
                              String message,
                              JsResult result) {
        try {
            // A null mActivity throws here, and that exception, like any other in the block, is
            // printed and still yields true.
            if(!mActivity.isFinishing()) {
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("" + message);
                // With cancel disabled, back press or an outside touch cannot close the dialog, so
                // the JsResult is answered only through the button.
                builder.setCancelable(false);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        // Answering the JsResult releases the page script that is waiting on
                        // alert().
                        dialog.dismiss();
                        result.cancel();
                    }
                });
                Dialog dialog=builder.create();
                // A freshly created dialog is not yet showing, so this check passes and the dialog
                // is shown.
                if(dialog != null && !dialog.isShowing()) {
                    dialog.show();
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();

            return true;
        }
        return true;
    }


    @Override
    public boolean onJsConfirm( WebView webView,
                                String url,
                                String message,
                                JsResult result) {

        try {
            if(!mActivity.isFinishing()) {
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("" + message);
                builder.setCancelable(false);
                // The negative button answers with cancel, so window.confirm in the page returns
                // false; the positive button below answers with confirm, so it returns true.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });


                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        dialog.dismiss();
                        result.confirm();

                    }
                });


                Dialog dialog=builder.create();
                if(dialog != null && !dialog.isShowing()) {
                    dialog.show();
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();

            return true;
        }
        return true;
    }
}
