package app.model

import java.io.Serializable

/**
 * 全部评论列表
 */
data class EventAllCommentList(val artId: String) : Serializable
