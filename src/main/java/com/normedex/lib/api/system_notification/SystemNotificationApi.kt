package com.normedex.lib.api.system_notification

/** The notice of a project, if there is one to show at start. */
interface SystemNotificationApi {
    suspend fun execute(url: String, projectNum: String): SystemNotificationDTO?
}
