/*
 * Pairs an openid and mobile info with fixed request fields.
 */
package com.sytelor.net.request

import app.util.AppInfoUtils

data class ShareInfoRequest(
    val openid: String,
    val mobileinfo: String
) {
    /**
     * These body properties are outside the constructor, so equals and copy ignore them.
     */
    val vercode: Int = AppInfoUtils.getVersionCode()
    val code: String = "C007"
    val ce: String = "android"
}
