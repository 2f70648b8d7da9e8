/*
 * Returns ApiModule.INSTANCE.getSearchStore(), typed as CdiUrlsApi, after passing it through
 * ProviderResolver.resolve.
 */
package app.provider;

import app.cdi.urls.CdiUrlsApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class UrlRepositoryProvider implements ProviderModule {
    public static CdiUrlsApi provideUrlRepository() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getSearchStore());
    }
}
