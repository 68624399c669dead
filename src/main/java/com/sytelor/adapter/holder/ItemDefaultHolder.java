/*
 * Wraps a row view in a RecyclerView holder with no child lookups, throwing at construction if the
 * view passed in is null.
 */
package com.sytelor.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDefaultHolder extends RecyclerView.ViewHolder {

    public ItemDefaultHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
