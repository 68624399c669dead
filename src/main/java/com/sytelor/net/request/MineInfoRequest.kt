/*
 * Serializable request data with a reassignable openid and os defaulting to android.
 */
package com.sytelor.net.request

import java.io.Serializable

data class MineInfoRequest(
    var openid:String,
    val os:String="android"
) : Serializable
