package app.model

import java.io.Serializable

/**
 * 新手提现
 */
data class EventNewUserTxEntity(
        val msg: String,
        val url: String,
        val tipBtn: String = "领取"
) : Serializable
