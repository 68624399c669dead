/*
 * Exposes the read-position row's root layout so the adapter can attach its click listener to it.
 */
package com.sytelor.adapter.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytelor.R

class ItemUpLookPositionHolder(view: View) : RecyclerView.ViewHolder(view){

    val rootView = view
    val layout : ConstraintLayout
    init {
        layout = rootView.findViewById<View>(R.id.upLookRootLayout) as ConstraintLayout
    }
}
