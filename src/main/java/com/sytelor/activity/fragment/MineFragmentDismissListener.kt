/*
 * Dismisses the dialog passed to it when any dialog button is clicked.
 */
package com.sytelor.activity.fragment

import android.content.DialogInterface

object MineFragmentDismissListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
