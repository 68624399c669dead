package com.sytelor.net.request

import java.io.Serializable

//文章详情接口(文章、视频公用)
data class ArtVideoDetailInfoRequest(
    val openid: String,
    val art_id: String
):Serializable
