package app.model

import java.io.Serializable

/**
 * 显示奖励弹窗
 */
data class EventShowRewardDialog(
        val type: String,
        val showMsg: String = "恭喜，已获得阅读收益"
) : Serializable
