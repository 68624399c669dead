package app.model

import java.io.Serializable

/**
 * 通知页面刷新
 */
data class EventNotifyPageRefreshEntity(
        val msg: String = ""
) : Serializable
