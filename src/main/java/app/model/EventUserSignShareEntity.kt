package app.model

import com.sytelor.net.response.UserSignShareResponse
import java.io.Serializable

/**
 * 签到分享事件
 */
data class EventUserSignShareEntity(val data: UserSignShareResponse.DatasBean?) : Serializable
