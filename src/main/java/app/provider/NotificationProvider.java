/*
 * Supplies a NotificationLoader that UseCaseModule.instance.provideNotificationUseCase builds from
 * the session state, the SystemNotificationApi and a coroutine dispatcher.
 */
package app.provider;

import app.epg.SessionState;
import app.notification.check.NotificationLoader;
import com.normedex.lib.api.system_notification.SystemNotificationApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class NotificationProvider implements Factory {


    public NotificationProvider() {

    }

    /**
     * The arguments are forwarded in that order, and a null result throws a NullPointerException.
     */
    public static NotificationLoader provideSystemNotification(SessionState sessionState, SystemNotificationApi systemNotificationApi, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideNotificationUseCase(sessionState, systemNotificationApi, dispatcher));
    }
}
