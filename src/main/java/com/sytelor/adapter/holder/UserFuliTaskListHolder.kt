/*
 * Looks up the views of one task row once, when the holder is built, so an adapter can bind the
 * title, counts, reward block and icon without searching again.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytelor.R

class UserFuliTaskListHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rootView = view
    /**
     * Each cast throws while the holder is built if the inflated layout lacks this id or holds
     * another view type.
     */
    val taskLayout: LinearLayout = itemView.findViewById<View>(R.id.ll_root) as LinearLayout
    val titleView: TextView = itemView.findViewById<View>(R.id.tv_fuli_name) as TextView
    val countView: TextView = itemView.findViewById<View>(R.id.tv_had_get_count) as TextView
    val rewardLayout: LinearLayout = itemView.findViewById<View>(R.id.ll_reward_desc) as LinearLayout
    val iconView: ImageView = itemView.findViewById<View>(R.id.iv_image) as ImageView
    val priceView: TextView = itemView.findViewById<View>(R.id.tv_reward_count) as TextView
}
