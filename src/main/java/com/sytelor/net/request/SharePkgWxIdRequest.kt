/*
 * Wraps a share package name with fixed fields and values read from AppInfoReader and
 * AppInfoUtils.
 */
package com.sytelor.net.request

import app.util.AppInfoReader
import app.util.AppInfoUtils
import java.io.Serializable

data class SharePkgWxIdRequest(
    val sharepackage: String
) : Serializable {
    val code: String = "C003"
    val simNum: String = "12345"
    val ce: String = "android"
    /**
     * Both lookups run once at construction; being body properties, equals and copy skip them.
     */
    val openid: String = AppInfoReader.getUsername()
    val version_code: Int = AppInfoUtils.getVersionCode()
}
