/*
 * Supplies the AcsBannerApi from ApiModule.getQueryStore, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.acs2.api.AcsBannerApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class QuerySourceFactory implements ProviderModule {
    public static AcsBannerApi provide() {
        return (AcsBannerApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getQueryStore());
    }
}
