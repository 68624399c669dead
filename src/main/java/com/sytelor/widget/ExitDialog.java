/*
 * Plain exit dialog that shows two sentences from the server, can highlight a range in each, and
 * exposes its two buttons for the caller's click handlers. The constructor builds everything, and
 * listeners are attached afterwards through the two setters.
 */
package com.sytelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytelor.R;
import com.sytelor.net.response.ExitDialogResponse;

public class ExitDialog extends Dialog {
    public TextView mNoBtn;
    public TextView mOkBtn;
    public ExitDialogResponse.DatasBean mBeans = null;

    public ExitDialog(Context context, ExitDialogResponse.DatasBean beans) {
        super(context, R.style.StudyDialogStyle);
        mBeans = beans;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exit_dialog, null);
        TextView mDoneTv = view.findViewById(R.id.done);
        TextView mPredictTv = view.findViewById(R.id.predict);
        mNoBtn = view.findViewById(R.id.exit_no_btn);
        mOkBtn = view.findViewById(R.id.exit_yes_btn);

        // With no bean, the two text views keep whatever text the layout gives them.
        if(null != mBeans) {
            SpannableString ss = new SpannableString("" + mBeans.getDone());
            SpannableString ss2 = new SpannableString("" + mBeans.getPredict());
            int doneStartIndex = mBeans.getDoneNumStIdx();
            int doneEndIndex = mBeans.getDoneNumEndIdx();
            int predictStartIndex = mBeans.getPredictNumStIdx();
            int predictEndIndex = mBeans.getPredictNumEndIdx();
            // One colour span and one size span object are shared by both strings.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6F61"));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
            // Start and end both 0 mean no highlight. Otherwise the range [start, end) gets the
            // colour and 1.3x size; for example, "Done 12 tasks" with 5 and 7 highlights "12".
            // Indices out of range make setSpan throw.
            if(doneStartIndex == 0 && doneEndIndex == 0){
                mDoneTv.setText("" + mBeans.getDone());
            } else {
                ss.setSpan(colorSpan, doneStartIndex, doneEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(sizeSpan, doneStartIndex, doneEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mDoneTv.setText(ss);
            }

            if(predictStartIndex == 0 && predictEndIndex == 0){
                mPredictTv.setText("" + mBeans.getPredict());
            } else {
                ss2.setSpan(colorSpan, predictStartIndex, predictEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss2.setSpan(sizeSpan, predictStartIndex, predictEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mPredictTv.setText(ss2);
            }
        }
        setContentView(view);
    }

    /**
     * Attaches the listener to the exit_yes_btn view, not to the dialog's cancel event.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
    }

    /**
     * Attaches the listener to the exit_no_btn view.
     */
    public void setOnExitListener(View.OnClickListener listener) {
        mNoBtn.setOnClickListener(listener);
    }

}
