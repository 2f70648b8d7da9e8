/*
 * Supplies the RequestSource from ApiModule.getProgramCache, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.api.ccc.RequestSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ProgramCacheFactory implements ProviderModule {
    public static RequestSource provide() {
        return (RequestSource) ProviderResolver.requireProvided(ApiModule.INSTANCE.getProgramCache());
    }
}
