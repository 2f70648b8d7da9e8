/*
 * Supplies the ApiDataSource from ApiModule.getContentSource, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.tv.api.ApiDataSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentSourceFactory implements ProviderModule {
    public static ApiDataSource provide() {
        return (ApiDataSource) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentSource());
    }
}
