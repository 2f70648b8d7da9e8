/*
 * Supplies the AcsUnitApi from ApiModule.getCacheStore, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.acs2.api.AcsUnitApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class CachedRepoFactory implements ProviderModule {
    public static AcsUnitApi provide() {
        return (AcsUnitApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getCacheStore());
    }
}
