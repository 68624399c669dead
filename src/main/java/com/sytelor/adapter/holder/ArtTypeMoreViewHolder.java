/*
 * Holds the single title TextView of a RecyclerView row; it is looked up once from the item view
 * so binding code can set its text without searching the hierarchy again.
 */
package com.sytelor.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.R;

public class ArtTypeMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public ArtTypeMoreViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.item_home_tv_main_type_title);
    }
}
