/*
 * Keeps the big video row's layout, picture, title, source and play-count texts, found once by id
 * in init. VideoListAdapter binds them and sets the click on layout. The picture is a plain
 * ImageView, and each cast throws at creation if the layout lacks that id or uses another widget
 * type.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R

/**
 *   大视频列表持有者
 * */
class ItemVideoBigHolder(view: View) : RecyclerView.ViewHolder(view){
    val rootView = view
    val layout : ConstraintLayout
    val image : ImageView
    val titleText : TextView
    val sourceText : TextView
    val readCountText: TextView

    init {
        layout = rootView.findViewById<View>(R.id.big_layout) as ConstraintLayout
        image = rootView.findViewById<View>(R.id.big_video_image) as ImageView
        titleText = rootView.findViewById<View>(R.id.big_video_title) as TextView
        // looked up only to check its type, the view is not kept
        rootView.findViewById<View>(R.id.iv_big_video_play) as ImageView
        sourceText = rootView.findViewById<View>(R.id.big_video_source) as TextView
        readCountText = rootView.findViewById<View>(R.id.big_videoCountText) as TextView
    }

}
