package com.sytelor.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.o.b.Intrinsics;

/**
 * Binds no child views; it only wraps the given item view.
 */
public final class ItemDefaultHolder extends RecyclerView.ViewHolder {

    public ItemDefaultHolder(View view) {
        super(view);
        Intrinsics.b(view, "view");
    }
}
