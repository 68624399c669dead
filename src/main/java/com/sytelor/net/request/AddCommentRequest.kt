/*
 * Serializable payload carrying openid, art_id, content and top_id; art_typid defaults to empty.
 */
package com.sytelor.net.request

import java.io.Serializable

data class AddCommentRequest(
    val openid: String,
    val art_id: String,
    val content: String,
    val top_id: String,
    val art_typid: String = ""
):Serializable
