package app.notification.check

import com.normedex.lib.api.system_notification.SystemNotificationDTO

interface NotificationLoader {

    /**
     * The result may arrive through the continuation rather than as the returned Object.
     */
    suspend fun fetch(loadAll: Boolean, id: String): SystemNotificationDTO?
}
