/*
 * Supplies the ApiService from ApiModule.getContentStore, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import api.ApiService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentRepoFactory implements ProviderModule {
    public static ApiService provide() {
        return (ApiService) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentStore());
    }
}
