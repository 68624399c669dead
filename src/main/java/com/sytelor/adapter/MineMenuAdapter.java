/*
 * Shows menu entries from MineInfoResponse as rows, each with an icon, a title and an optional red
 * dot. Row clicks are reported, with their position, to the listener given to setListener. The
 * LayoutInflater is created from the stored context only on the first getInflater call, which
 * onCreateViewHolder makes.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.sytelor.R;
import com.sytelor.adapter.holder.ItemMineBottomMenuHolder;
import com.sytelor.base.MyApplication;
import com.sytelor.net.response.MineInfoResponse;

import java.util.List;

public final class MineMenuAdapter extends RecyclerView.Adapter<ItemMineBottomMenuHolder> {

    public RecyclerViewClickListener listener;
    public final Lazy inflaterLazy;
    public final Context context;

    public final List<MineInfoResponse.DatasBean.MenuBean.BottomBean> items;

    public MineMenuAdapter(Context context, List<MineInfoResponse.DatasBean.MenuBean.BottomBean> list) {
        this.context = context;
        this.items = list;
        // A local Function0 lets Kotlin's lazy build the inflater on first access, and super(0)
        // gives the lambda zero parameters. LazyKt.lazy without a mode uses the synchronized mode,
        // so the inflater is created only once.
        final class LazyInflater extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(MineMenuAdapter.this.getContext());
            }

            public LazyInflater() {
                super(0);
            }
        }
        this.inflaterLazy = LazyKt.lazy(new LazyInflater());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final Context getContext() {
        return context;
    }

    public final LayoutInflater getInflater() {
        return (LayoutInflater)this.inflaterLazy.getValue();
    }

    @NonNull
    @Override
    public ItemMineBottomMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.getInflater().inflate(R.layout.item_mine_menu_layout, parent, false);
        return new ItemMineBottomMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemMineBottomMenuHolder holder, int position) {
        MineInfoResponse.DatasBean.MenuBean.BottomBean menu = items.get(position);
        // A null URL becomes the text "null" through the concatenation and is handed to Glide as
        // it stands.
        String picUrl = "" + menu.getPicUrl();
        com.bumptech.glide.Glide.with(MyApplication.Companion.getMappContext()).load(picUrl).into(holder.getMMineMenuImage());
        /**
         * title
         */
        String title = "" + menu.getTitle();
        holder.getMMineMenuText().setText(title);
        /**
         * 红点
         */
        String redDotSign = "" + menu.getRedDotSign();
        if ("1".equals(redDotSign)) {
            holder.getMMineMenuRedDot().setVisibility(View.VISIBLE);
        } else {
            holder.getMMineMenuRedDot().setVisibility(View.GONE);
        }

        // The handler keeps the position from this bind and reads the listener at click time, so
        // clicks made before setListener is called are ignored.
        holder.getMMineMenuLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RecyclerViewClickListener clickListener = MineMenuAdapter.this.listener;
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(it, position);
                }
            }
        });
    }

    public final void setListener(@NonNull RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
