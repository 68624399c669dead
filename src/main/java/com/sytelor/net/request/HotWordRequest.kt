/*
 * Paged payload whose openid is a mutable var; pageSize and os have defaults.
 */
package com.sytelor.net.request

import java.io.Serializable

data class HotWordRequest(
    var openid: String,
    val pageNo: Int,
    val pageSize: String = "10",
    val os: String = "android"
): Serializable
