/*
 * Supplies an IUiListener whose cancel, completion and error callbacks take no action.
 */
package com.sytelor.activity.fragment

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class MineFragmentQqListener: IUiListener {
    override fun onCancel() {
    }

    override fun onComplete(response: Any?) {
    }

    override fun onError(error: UiError?) {
    }
}
