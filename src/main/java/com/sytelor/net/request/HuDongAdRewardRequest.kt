/*
 * Serializable request data holding openid, hpid, a url list and a seqno that defaults to empty.
 */
package com.sytelor.net.request

import java.io.Serializable

data class HuDongAdRewardRequest(
    val openid: String,
    val hpid: String,
    val url: List<String>,
    val seqno: String = ""
) : Serializable
