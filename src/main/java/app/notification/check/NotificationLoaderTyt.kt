package app.notification.check

import app.config.TytConfig
import app.epg.SessionState
import com.normedex.lib.api.system_notification.SystemNotificationApi
import kotlinx.coroutines.CoroutineDispatcher

/** The system notice as NotificationLoaderLitv reads it, from the TYT config's fino service. */
class NotificationLoaderTyt(
    sessionState: SessionState,
    systemNotificationApi: SystemNotificationApi,
    dispatcher: CoroutineDispatcher
) : NotificationLoaderLitv(sessionState, systemNotificationApi, dispatcher, TytConfig)
