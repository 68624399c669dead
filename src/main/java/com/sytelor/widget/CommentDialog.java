/*
 * Comment input dialog docked at the bottom of the screen. The host screen builds it with a
 * comment type, a hint and a SendListener. onAttach stores the host, onCreateDialog builds the
 * window and views, and the text watcher keeps the counter and the send button current. A send
 * hands the trimmed text and the type to the listener before closing, and onDismiss hides the
 * keyboard shortly afterwards.
 */
package com.sytelor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;

public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener {
    public Dialog dialog;
    public View contentView;
    public EditText et_content;
    public TextView tv_count;
    public TextView tv_cancle;
    public TextView tv_send;

    public String hintText;
    /**
     * Passed back unchanged in sendComment; its values mean nothing inside this class.
     */
    public int commentType = 1;
    public SendListener sendListener;
    public BaseActivity activity;
    public Context context;
    
    /**
     * Used when the framework recreates the fragment; hint, type and listener then stay at their
     * defaults.
     */
    public CommentDialog() {

    }

    @SuppressLint("ValidFragment")
    public CommentDialog(int commentType, String hintText, SendListener sendListener) {
        this.hintText=hintText;
        this.commentType = commentType;
        this.sendListener = sendListener;
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog or no activity, turning off showsDialog keeps the base class from placing
        // the view into a dialog that does not exist.
        if(getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);
        // A recreated instance has no sendListener to hand its text to, so it closes; the screen
        // opens a new one.
        if (null == sendListener) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context fails this cast.
        activity = (BaseActivity)context;
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity is set in onAttach, which runs before this method.
        if(null != activity) {
            dialog = new Dialog(activity, R.style.Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            contentView = View.inflate(context, R.layout.content_comment, null);

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            if(dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.alpha = 1.0f;          // 完全不透明
                // With dimAmount at 0, the FLAG_DIM_BEHIND flag leaves the screen behind the
                // dialog undimmed.
                lp.dimAmount = 0.0f;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            et_content = contentView.findViewById(R.id.et_content);
            et_content.setHint(hintText);
            tv_count = contentView.findViewById(R.id.tv_count);
            tv_cancle = contentView.findViewById(R.id.tv_cancle);
            tv_send = contentView.findViewById(R.id.tv_send);
            et_content.addTextChangedListener(this);
            tv_cancle.setOnClickListener(this);
            tv_send.setOnClickListener(this);
            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);

            // Focus goes to the input at once so it is ready for typing.
            et_content.requestFocus();
            return dialog;
        } else {
            return null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("Test", "Override onDismiss ==> 1111111111");
        // The Handler uses the calling thread's looper. The 100 ms delay lets the dialog finish
        // closing before the keyboard is hidden from whatever view then has focus.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hideSoftKeyboard(activity);
            }
        }, 100);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button stays visible in both cases; only its enabled state follows whether any
        // text exists.
        if (s.length() > 0) {
            tv_send.setEnabled(true);
            tv_send.setVisibility(View.VISIBLE);
        } else {
            tv_send.setEnabled(false);
            tv_send.setVisibility(View.VISIBLE);
        }
        // Counts raw characters, spaces included: 12 typed characters show 12/250.
        tv_count.setText(s.length() + "/250");
    }

    public interface SendListener {
        void sendComment(int commentType, String content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_send) {
            checkContent();
        }
    }

    /**
     * 验证输入框中的内容
     */
    private void checkContent() {
        // Because of the trim, input made only of spaces is refused with the toast, and spaces at
        // either end are not sent.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        sendListener.sendComment(commentType, content);
        // Toggles rather than hides the keyboard, then closes; onDismiss later hides it again from
        // the focused view.
        toggleInput(getContext());
        dismissAllowingStateLoss();
    }
    
    /**
     * 隐藏输入法
     */
    public void hideInput(Context context, View v){
        try{
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从window中隐藏键盘
     */
    private void hideSoftKeyboard(Activity activity){
        try{
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null, and then nothing is hidden; exceptions are printed
                // and swallowed.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 切换输入法的显示与隐藏
     */
    public void toggleInput(Context context){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != imm){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 清空输入框
     */
    public void cleanText(){
        // setText fires afterTextChanged, so the counter drops to 0/250 and send is disabled.
        et_content.setText("");
    }

}
