package app.notification.check;

import coroutines.Continuation;

public interface NotificationLoader {

    /**
     * The result may arrive through the continuation rather than as the returned Object.
     */
    Object fetch(boolean loadAll, String id, Continuation continuation);
}
