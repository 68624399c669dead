/*
 * Binds task entries to item_user_fuli_task_layout rows that show the task name, a progress figure
 * and a reward label, and sends row taps to a RecyclerViewClickListener. A task whose completed
 * count equals its target shows the fixed label 已领取. That row also gets grey count text and the
 * completed background, and its icon is hidden. Every other task shows the reward amount, an
 * accent color, the normal background and a visible icon. Both branches set all three properties,
 * because holders are recycled between rows.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;

import com.sytelor.R;
import com.sytelor.adapter.holder.UserFuliTaskListHolder;
import com.sytelor.net.response.UserFuliTaskListResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * @Description: 功能描述 福利任务列表适配器
 * @path: com.sytelor.adapter
 */
public final class UserFuliTaskListAdapter extends RecyclerView.Adapter<UserFuliTaskListHolder> {
    /**
     * May be null; getItemCount then reports no rows.
     */
    @Nullable
    public List<UserFuliTaskListResponse.TaskListBean> tasks;
    /**
     * Created once in the constructor from the context, and used for every inflated row.
     */
    @Nullable
    public LayoutInflater inflater;
    @NotNull
    public Context context;
    /**
     * 列表点击监听
     */
    @Nullable
    public RecyclerViewClickListener listener;

    @Override
    public int getItemCount() {
        return this.tasks!= null ? this.tasks.size(): 0 ;
    }

    public final void setListener(@NotNull RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @NotNull
    @Override
    public UserFuliTaskListHolder onCreateViewHolder(@NotNull ViewGroup parent,int viewType) {
        View view = this.inflater.inflate( R.layout.item_user_fuli_task_layout,parent,false);
        return new UserFuliTaskListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull UserFuliTaskListHolder holder, int position) {
        // A null entry skips binding, so a recycled holder keeps its previous content.
        UserFuliTaskListResponse.TaskListBean bean = tasks.get(position);
        if (bean != null) {
            String taskName = "" + bean.getName();
            int taskPrice = bean.getReward();
            int taskPriceType = bean.getRewardtype();// '类型：0为金币 1为零钱',
            int taskCount = bean.getSuccessnum(); //'目标次数',
            int taskCompleted = bean.getTurnindex();

            String price = "";
            // Only exact equality counts as claimed: with turnindex 3 and successnum 3 the label
            // is 已领取, while 2 of 3 with reward 50 and type 0 gives "50金币". A count above the
            // target shows the reward again.
            if (taskCompleted == taskCount){
                price = "已领取";
            }else {
                if (taskPriceType == 0){
                    price = taskPrice + "金币";
                }else {
                    price = taskPrice + "零钱";
                }
            }


            // Tested against the label text, which matches the equality test above only because
            // the reward branches always add a suffix.
            if (price.equals("已领取")){
                TextView countView = holder.getCountView();
                if (countView != null) {
                    countView.setTextColor(Color.parseColor("#999999"));
                }
                LinearLayout rewardLayout = holder.getRewardLayout();
                if (rewardLayout != null) {
                    rewardLayout.setBackground(context.getResources().getDrawable(R.drawable.repeat_mine_complete_bg_living_get_line));
                }
                ImageView iconView = holder.getIconView();
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }else {
                TextView countView = holder.getCountView();
                if (countView != null) {
                    countView.setTextColor(Color.parseColor("#FE6F61"));
                }
                LinearLayout rewardLayout = holder.getRewardLayout();
                if (rewardLayout != null) {
                    rewardLayout.setBackground(context.getResources().getDrawable(R.drawable.repeat_mine_bg_living_get_line));
                }
                ImageView iconView = holder.getIconView();
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
            }

            TextView titleView = holder.getTitleView();
            if (titleView != null) {
                titleView.setText(taskName);
            }
            TextView countView = holder.getCountView();
            if (countView != null) {
                countView.setText(price);
            }
            TextView priceView = holder.getPriceView();
            if (priceView != null) {
                // The view named for price shows progress as completed over target, for example
                // "2/3"; the reward label goes to the count view.
                priceView.setText(taskCompleted + "/" + taskCount);
            }
            LinearLayout taskLayout = holder.getTaskLayout();
            if (taskLayout != null) {
                // The tap reports the position passed to this bind; the listener field is read at
                // tap time, so setListener can come later.
                taskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        RecyclerViewClickListener clickListener = listener;
                        if (clickListener != null) {
                            clickListener.onRecyclerViewClick(view, position);
                        }

                    }
                });
            }
        }

    }


    /**
     * tasks may be null, which gives an empty list; the context is also used by each bind to load
     * the row backgrounds.
     */
    public UserFuliTaskListAdapter( Context context, List<UserFuliTaskListResponse.TaskListBean> tasks) {
        super();
        this.context = context;
        this.tasks = tasks;
        this.inflater = LayoutInflater.from(this.context);
    }
}
