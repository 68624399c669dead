/*
 * Serializable request data holding mobile and pwd, with os defaulting to android.
 */
package com.sytelor.net.request

import java.io.Serializable

data class LoginMBRequest(
    val mobile: String,
    val pwd: String,
    val os: String = "android"
) : Serializable
