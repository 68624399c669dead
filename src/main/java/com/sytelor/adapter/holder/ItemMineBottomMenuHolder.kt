/*
 * Holds one menu cell's frame, icon, label and red dot view, looked up from the row view, which
 * rootView also keeps, when the holder is built.
 */
package com.sytelor.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R

class ItemMineBottomMenuHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rootView = view
    lateinit var mMineMenuLayout : FrameLayout
    lateinit var mMineMenuImage : ImageView
    lateinit var mMineMenuText : TextView
    lateinit var mMineMenuRedDot : View

    init {
        mMineMenuLayout = rootView.findViewById<View>(R.id.mineMenuFrameLayout) as FrameLayout
        mMineMenuImage = rootView.findViewById<View>(R.id.mineMenuImageView) as ImageView
        mMineMenuText = rootView.findViewById<View>(R.id.mineMenuTextView) as TextView
        // The cast to View cannot fail on type; it throws only if the id is absent and the lookup
        // returns null.
        mMineMenuRedDot = rootView.findViewById<View>(R.id.mineMenuRedDot) as View
    }
}
