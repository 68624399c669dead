/*
 * Serializable login request data built from wxcode and upopenid, with appkey, channel and smid
 * filled from application state when not passed.
 */
package com.sytelor.net.request

import app.util.AppInfoUtils
import com.sytelor.R
import com.sytelor.base.MyApplication
import java.io.Serializable

/**
 * Defaults are read at construction, so MyApplication.mappContext and did must be ready first.
 */
data class LoginWXRequest(
    val wxcode: String,
    val upopenid: String,
    val copydata: String = "",
    val mobileplus: String = "",
    val os: String = "android",
    val appkey: String = MyApplication.mappContext.getString(R.string.wxid),
    val channel: String = AppInfoUtils.getChannel(MyApplication.mappContext),
    var smid: String = MyApplication.did
) : Serializable
