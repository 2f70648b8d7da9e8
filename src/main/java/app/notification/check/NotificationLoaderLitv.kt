package app.notification.check

import app.epg.SessionState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.system_notification.SystemNotificationApi
import com.normedex.lib.api.system_notification.SystemNotificationDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The system notice of a project from the config's fino service: null when there is none or it is
 * not valid; its link is dropped unless it has both uri and caption.
 */
open class NotificationLoaderLitv @JvmOverloads constructor(
    private val sessionState: SessionState,
    private val systemNotificationApi: SystemNotificationApi,
    private val dispatcher: CoroutineDispatcher,
    private val config: ILiTVConfig = LiTVConfig
) : NotificationLoader {

    override suspend fun fetch(loadAll: Boolean, id: String): SystemNotificationDTO? = withContext(dispatcher) {
        val url = config.getFinoURL().trimEnd('/') + "/system_notification"
        val notice = systemNotificationApi.execute(url, id) ?: return@withContext null
        val validator = NotificationValidator()
        if (validator.isValid(notice)) validator.sanitize(notice) else null
    }
}
