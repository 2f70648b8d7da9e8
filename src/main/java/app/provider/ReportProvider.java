/*
 * Returns ApiModule.INSTANCE.getFavoriteStore() as a SectionMenuApi, passed through
 * ProviderResolver.resolve.
 */
package app.provider;

import app.api.SectionMenuApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ReportProvider implements ProviderModule {
    public static SectionMenuApi provideReport() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getFavoriteStore());
    }
}
