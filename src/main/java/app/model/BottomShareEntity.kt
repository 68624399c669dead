package app.model

import java.io.Serializable

/**
 * 底部分享
 */
data class BottomShareEntity(val tag: String, val topImageRes: Int, val bottomText: String) : Serializable
