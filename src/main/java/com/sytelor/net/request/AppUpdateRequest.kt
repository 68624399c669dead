/*
 * Takes no arguments, since code and ce both carry fixed default values.
 */
package com.sytelor.net.request

import java.io.Serializable

data class AppUpdateRequest(
    val code: String = "C004",
    val ce: String = "android",
):Serializable
