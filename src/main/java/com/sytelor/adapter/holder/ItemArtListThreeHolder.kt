/*
 * Keeps the views of a row with three rounded pictures, held as image1 to image3 in the order of
 * their ids, plus title, tag, read count, comment and duration texts. All are found once by id and
 * cast when the holder is built, so binders reach them directly, and a layout that lacks any of
 * them fails at creation.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 三张小图片列表持有者
 * */
class ItemArtListThreeHolder(view: View) : RecyclerView.ViewHolder(view){
    val rootLayout: ConstraintLayout
    val titleText : TextView
    val image1 : RoundedImageView
    val image2 : RoundedImageView
    val image3 : RoundedImageView
    val tagText : TextView
    val readCountText : TextView
    val commentText : TextView
    val durationText : TextView

    init {
        rootLayout = itemView.findViewById<View>(R.id.layout_root_three_little) as ConstraintLayout
        titleText = itemView.findViewById<View>(R.id.titleText) as TextView
        image1 = itemView.findViewById<View>(R.id.imageView1) as RoundedImageView
        image2 = itemView.findViewById<View>(R.id.imageView2) as RoundedImageView
        image3 = itemView.findViewById<View>(R.id.imageView3) as RoundedImageView
        // The tag field is read from the id tagScrollText; the field name and the id differ.
        tagText = itemView.findViewById<View>(R.id.tagScrollText) as TextView
        readCountText = itemView.findViewById<View>(R.id.readCountText) as TextView
        commentText = itemView.findViewById<View>(R.id.commentText) as TextView
        durationText = itemView.findViewById<View>(R.id.durationText) as TextView

    }

}
