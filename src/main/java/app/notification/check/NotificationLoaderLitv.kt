package app.notification.check

import app.epg.SessionState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.system_notification.SystemNotificationApi
import com.normedex.lib.api.system_notification.SystemNotificationDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The system notice of a project from the config's fino service: null when there is none, it is
 * not valid, or (loadAll false) its id has already been shown; its link is dropped unless it has both uri and caption.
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
        if (!validator.isValid(notice)) return@withContext null
        // A notice once returned is kept as shown (true under its id's key); without loadAll it is not returned again.
        val shownKey = "system_notice_shown_" + notice.id
        if (!loadAll && sessionState.isHidden(shownKey)) return@withContext null
        sessionState.setHidden(shownKey)
        validator.sanitize(notice)
    }
}
