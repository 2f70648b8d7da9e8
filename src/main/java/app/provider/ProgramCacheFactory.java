package app.provider;

import cache.ProgramCache;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ProgramCacheFactory implements ProviderModule {
    /**
     * The ProgramCache comes from ApiModule.getProgramCache and is requested again on every call.
     */
    public static ProgramCache provide() {
        return (ProgramCache) ProviderResolver.requireProvided(ApiModule.INSTANCE.getProgramCache());
    }
}
