/*
 * Keeps the views of a video article row: root layout, title, rounded picture, duration, read
 * count, source and comment texts. Each is looked up by id and cast once in init, so binding
 * reuses them without searching, and a missing id or a wrong widget type throws when the holder is
 * created.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R
import com.makeramen.roundedimageview.RoundedImageView

// 视频文章持有者
class ItemArtListVideoHolder(view: View) :RecyclerView.ViewHolder(view){
    val rootLayout : ConstraintLayout
    val titleText : TextView
    val image : RoundedImageView
    val durationText : TextView
    val readCountText : TextView
    val sourceText : TextView
    val commentText : TextView
    init {
        rootLayout = itemView.findViewById<View>(R.id.layout_root_video) as ConstraintLayout
        titleText = itemView.findViewById<View>(R.id.titleText) as TextView
        image = itemView.findViewById<View>(R.id.ivImage) as RoundedImageView

        durationText = itemView.findViewById<View>(R.id.durationText) as TextView
        readCountText = itemView.findViewById<View>(R.id.readCountText) as TextView
        sourceText = itemView.findViewById<View>(R.id.sourceText) as TextView
        commentText = itemView.findViewById<View>(R.id.commentText) as TextView
    }

}
