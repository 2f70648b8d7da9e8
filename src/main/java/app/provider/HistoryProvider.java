package app.provider;

import app.api.HistoryService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class HistoryProvider implements ProviderModule {
    /**
     * Returns the shared ApiModule history api through ProviderResolver.
     */
    public static HistoryService provideHistory() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getHistoryApi());
    }
}
