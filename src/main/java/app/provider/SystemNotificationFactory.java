/*
 * Supplies the SystemNotificationApi built by ApiModule.getSystemNotificationApi with caching off,
 * passed through ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import com.normedex.lib.api.system_notification.SystemNotificationApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SystemNotificationFactory implements ProviderModule {
    public static SystemNotificationApi provide() {
        return (SystemNotificationApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getSystemNotificationApi());
    }
}
