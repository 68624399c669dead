/*
 * Serializable payload of openid and applist, with mobileinfo defaulting to empty.
 */
package com.sytelor.net.request

import java.io.Serializable

data class BottomMenuRequest(
    val openid: String,
    val applist: String,
    val mobileinfo: String = ""

):Serializable
