package app.provider;

import content.ContentSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentSourceFactory implements ProviderModule {
    /**
     * The ContentSource comes from ApiModule.getContentSource and is requested again on each call.
     */
    public static ContentSource provide() {
        return (ContentSource) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentSource());
    }
}
