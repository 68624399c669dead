/*
 * Holds openid and an Int page; pagesize is a String defaulting to "10".
 */
package com.sytelor.net.request

import java.io.Serializable

data class CollectListRequest(
    val openid: String,
    val page: Int,
    val pagesize: String = "10"
):Serializable
