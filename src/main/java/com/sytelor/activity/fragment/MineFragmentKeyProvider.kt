/*
 * Supplies the user name from AppInfoReader each time it is invoked.
 */
package com.sytelor.activity.fragment

import app.util.AppInfoReader

object MineFragmentKeyProvider: () -> String {
    override fun invoke(): String {
        return AppInfoReader.getUsername()
    }
}
