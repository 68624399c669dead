/*
 * Shows BottomShareEntity items as RecyclerView rows inflated from item_share_dialog_layout. Each
 * entity supplies a tag, a top image resource and bottom text. The LayoutInflater comes from a
 * kotlin.Lazy built around InflaterFactory, so it is created on the first onCreateViewHolder call
 * and then reused. A tap on a row's layout reaches an optional ViewPositionListener with the bound
 * position. The list passed to the constructor is stored by reference, so later changes to it show
 * after the next notify call.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ViewPositionListener;
import app.model.BottomShareEntity;

import com.sytelor.R;
import com.sytelor.adapter.holder.BottomShareHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BottomShareAdapter extends RecyclerView.Adapter<BottomShareHolder> {

    public final List<BottomShareEntity> items;
    /**
     * Read only through getInflater, which unwraps the lazily created LayoutInflater.
     */
    public final Lazy inflaterLazy;
    public ViewPositionListener listener;

    @Override
    public int getItemCount() {
        // There is no null guard because the constructor rejects a null list.
        return this.items.size();
    }

    public final void setListener(ViewPositionListener listener) {
        // Throws at once on null, so this setter cannot clear a listener. The field stays null
        // only until the first call.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public BottomShareHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        View view = getInflater().inflate(R.layout.item_share_dialog_layout, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "mInflater.inflate(R.layo…g_layout,viewGroup,false)");
        return new BottomShareHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomShareHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The entity's tag is stored on the clickable layout, so a click handler can read it back
        // with view.getTag().
        holder.getMShareLayout().setTag(this.items.get(position).getTag());
        holder.getMShareTopImage().setImageResource(this.items.get(position).getTopImageRes());
        holder.getMShareText().setText(this.items.get(position).getBottomText());
        holder.getMShareLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The field is read when the tap happens, so a listener set after binding still
                // receives taps on rows that are already bound.
                ViewPositionListener listener = BottomShareAdapter.this.listener;
                if (listener != null) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    listener.onItemClick(it, position);
                }
            }
        });
    }

    public BottomShareAdapter(@NonNull Context context, @NonNull List<BottomShareEntity> mutableList) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mutableList, "mutableList");
        this.items = mutableList;
        this.inflaterLazy = LazyKt.lazy(new InflaterFactory(context));
    }


    public final LayoutInflater getInflater() {
        // The first call runs InflaterFactory.invoke, and every later call returns the same
        // inflater.
        return (LayoutInflater) this.inflaterLazy.getValue();
    }
}
