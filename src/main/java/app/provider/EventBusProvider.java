/*
 * Returns ApiModule.INSTANCE.getChannelStore(), typed as RelativeListService, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.RelativeListService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class EventBusProvider implements ProviderModule {
    public static RelativeListService provideEventBus() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getChannelStore());
    }
}
