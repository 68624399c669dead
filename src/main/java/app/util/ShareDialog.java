package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DialogCallback;
import app.model.BottomShareEntity;

import com.sytelor.R;
import com.sytelor.adapter.BottomShareAdapter;

import java.util.List;

/**
 * Bottom sheet with one cell per share target (up to four a row) and a cancel button. Tapping a
 * cell closes the sheet and hands the cell's tag to the callback.
 */
public class ShareDialog extends Dialog {

    private final List<BottomShareEntity> items;
    private final DialogCallback callback;

    public ShareDialog(Context context, List<BottomShareEntity> items, DialogCallback callback) {
        super(context);
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        RecyclerView list = findViewById(R.id.share_dialog_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, Math.min(items.size(), 4))));
        BottomShareAdapter adapter = new BottomShareAdapter(getContext(), items);
        adapter.setListener((v, position) -> {
            dismiss();
            if (callback != null) {
                callback.onDialogAction(ShareDialog.this, items.get(position).getTag());
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.share_dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
