/*
 * Keeps the views of a small single-picture row: title, subtitle, time, read count, source text
 * and a rounded picture. Each is found by id once in init. Because every lookup is cast, a missing
 * id or a mismatched widget type throws as soon as the holder is built.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 一张小图片列表持有者
 * */
class ItemArtListSmallHolder(view : View) : RecyclerView.ViewHolder(view){
    val rootLayout: ConstraintLayout
    val titleText : TextView
    val image : RoundedImageView
    val subtitleText : TextView
    val timeText : TextView
    val readCountText : TextView
    val sourceText : TextView

    init {
        // The root id is specific to this layout, so the holder only fits a layout that defines
        // layout_root_small.
        rootLayout = itemView.findViewById<View>(R.id.layout_root_small) as ConstraintLayout

        titleText = itemView.findViewById<View>(R.id.articleListTitleText) as TextView
        subtitleText = itemView.findViewById<View>(R.id.subtitleText) as TextView
        timeText = itemView.findViewById<View>(R.id.timeText) as TextView
        readCountText = itemView.findViewById<View>(R.id.readCountText) as TextView
        sourceText = itemView.findViewById<View>(R.id.sourceText) as TextView
        image = itemView.findViewById<View>(R.id.imageView) as RoundedImageView

    }
}
