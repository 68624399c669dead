/*
 * Holds the share row's layout, top image and subtitle text, looked up once when the holder is
 * built. A missing id or a different widget class throws at creation.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R

class BottomShareHolder(view: View) : RecyclerView.ViewHolder(view){
    /**
     * Declared lateinit but assigned in init, so they are set before any caller can read them.
     */
    lateinit var mShareLayout : LinearLayout
    lateinit var mShareTopImage : ImageView
    lateinit var mShareText : TextView

    init {
        mShareLayout = itemView.findViewById<View>(R.id.bottomShareLayout) as LinearLayout
        mShareTopImage = itemView.findViewById<View>(R.id.shareTopImage) as ImageView
        mShareText = itemView.findViewById<View>(R.id.shareSubTitleText) as TextView
    }
}
