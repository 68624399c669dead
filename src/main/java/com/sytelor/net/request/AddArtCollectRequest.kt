package com.sytelor.net.request

import java.io.Serializable

//藏文章
data class AddArtCollectRequest(
    val openid: String,
    val art_classify: String,
    val art_id: String,
    val art_typid: String,
    val req_id: String
):Serializable
