package app.model

import java.io.Serializable

/**
 * 更新阅读位置
 */
data class UpReadPositionEntity(
        val tag: String
) : Serializable
