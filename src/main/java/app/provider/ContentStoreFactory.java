/*
 * Supplies the TrackedRequestSource that ApiModule.getContentCache builds, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.api.ccc.TrackedRequestSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentStoreFactory implements ProviderModule {
    public static TrackedRequestSource provide() {
        return (TrackedRequestSource) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentCache());
    }
}
