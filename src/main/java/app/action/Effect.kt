/*
 * Defines the closed set of one-off effects. Effects that carry nothing are singleton objects.
 * Data classes carry an ad, an error code and message, an update result or a system notification.
 */
package app.action

import ad.model.AdItem
import app.update.UpdateResult
import com.normedex.lib.api.system_notification.SystemNotificationDTO

sealed class Effect {

    object Back : Effect()
    object Home : Effect()
    data class DisplayAd(val adObj: AdItem) : Effect()
    data class ShowError(val code: Int, val msg: String) : Effect() {
        /**
         * Renders as Error(...) instead of the default ShowError(...) text.
         */
        override fun toString(): String = "Error(code=$code, msg=$msg)"
    }

    object Retry : Effect()
    data class OnAppUpdate(val appUpdateCase: UpdateResult) : Effect()
    object Reload: Effect()
    data class ShowSystemNotificationDialog(val systemNotificationDTO: SystemNotificationDTO): Effect()
    object Close : Effect()

}
