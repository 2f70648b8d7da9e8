package app.provider;

import app.acs2.api.CacheStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class CachedRepoFactory implements ProviderModule {
    /**
     * The CacheStore comes from ApiModule.getCacheStore and is requested again on every call.
     */
    public static CacheStore provide() {
        return (CacheStore) ProviderResolver.requireProvided(ApiModule.INSTANCE.getCacheStore());
    }
}
