package app.provider;

import content.ContentCache;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentStoreFactory implements ProviderModule {
    /**
     * Provides a ContentCache, not a ContentStore, through ApiModule.getContentCache on each call.
     */
    public static ContentCache provide() {
        return (ContentCache) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentCache());
    }
}
