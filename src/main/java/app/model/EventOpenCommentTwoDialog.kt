package app.model

import java.io.Serializable

/**
 * 打开二级评论弹窗
 */
data class EventOpenCommentTwoDialog(
        val commentUserName: String,
        val cid: String
) : Serializable
