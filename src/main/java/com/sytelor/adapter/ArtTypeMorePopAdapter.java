/*
 * Fills RecyclerView rows from a list of ArticleVideoTypeResponse.DatasBean entries. Each row is a
 * text view inflated from item_artvideo_type that shows the entry's getArt_typename. A tap on that
 * text goes to an optional RecyclerViewClickListener along with the bound position. The listener
 * is read when the tap happens, so setListener works whether it is called before or after binding.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;

import com.sytelor.R;
import com.sytelor.adapter.holder.ArtTypeMoreViewHolder;
import com.sytelor.net.response.ArticleVideoTypeResponse;

import java.util.List;

public class ArtTypeMorePopAdapter extends RecyclerView.Adapter<ArtTypeMoreViewHolder> {
    public LayoutInflater inflater;
    public List<ArticleVideoTypeResponse.DatasBean> datas;
    public RecyclerViewClickListener listener;


    public ArtTypeMorePopAdapter(Context context, List<ArticleVideoTypeResponse.DatasBean> datas) {
        this.datas = datas;
        // The inflater is built once here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called while datas is null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(ArtTypeMoreViewHolder holder, final int position) {
        holder.textView.setText(datas.get(position).getArt_typename());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before any listener is set are ignored.
                if (listener != null) {
                    listener.onRecyclerViewClick(view,position);
                }
            }
        });
    }

    @Override
    public ArtTypeMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArtTypeMoreViewHolder holder = new ArtTypeMoreViewHolder(inflater.inflate(R.layout.item_artvideo_type, parent, false));
        return holder;
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
