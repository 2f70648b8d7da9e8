package app.provider;

import content.ContentStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentRepoFactory implements ProviderModule {
    /**
     * The ContentStore comes from ApiModule.getContentStore and is requested again on each call.
     */
    public static ContentStore provide() {
        return (ContentStore) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentStore());
    }
}
