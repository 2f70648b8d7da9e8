package app.provider;

import envsize.EnvSizeStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class LoggerProvider implements ProviderModule {
    /**
     * Returns ApiModule's history store, typed here as EnvSizeStore.
     */
    public static EnvSizeStore provideLogger() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getHistoryStore());
    }
}
