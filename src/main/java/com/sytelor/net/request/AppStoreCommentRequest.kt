/*
 * Serializable payload of openid and applist; mobileinfo defaults to empty.
 */
package com.sytelor.net.request

import java.io.Serializable

data class AppStoreCommentRequest(
    val openid: String,
    val applist: String,
    val mobileinfo: String = ""
):Serializable
