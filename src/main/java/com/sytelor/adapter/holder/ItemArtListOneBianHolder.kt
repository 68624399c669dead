/*
 * Keeps the views of a row with one rounded picture, a title, subtitle, read count and duration,
 * found by id once so binding does no lookups. Each lookup is cast to a concrete class, so a
 * layout that lacks one of these ids, or uses another widget type, fails with an exception when
 * the holder is created rather than at bind.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 一张图片列表持有者
 * */
class ItemArtListOneBianHolder(view: View) : RecyclerView.ViewHolder(view){
    val rootLayout: ConstraintLayout
    val titleText : TextView
    val image : RoundedImageView
    val subtitleText : TextView
    val readCountText : TextView
    val durationText : TextView



    init {
        rootLayout = itemView.findViewById<View>(R.id.layout_root_onebian) as ConstraintLayout
        titleText = itemView.findViewById<View>(R.id.titleText) as TextView
        // looked up only to check its type, the view is not kept
        itemView.findViewById<View>(R.id.contentText) as TextView
        subtitleText = itemView.findViewById<View>(R.id.subtitleText) as TextView
        readCountText = itemView.findViewById<View>(R.id.readCountText) as TextView
        durationText = itemView.findViewById<View>(R.id.durationText) as TextView
        image = itemView.findViewById<View>(R.id.ivImage) as RoundedImageView
    }
}
