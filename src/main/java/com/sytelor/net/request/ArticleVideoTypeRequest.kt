/*
 * Requires only openid; the nullable video field defaults to null.
 */
package com.sytelor.net.request

import java.io.Serializable

data class ArticleVideoTypeRequest(
    val openid: String,
    val video: String? = null,
):Serializable
