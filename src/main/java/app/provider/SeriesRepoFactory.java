/*
 * Supplies the SeriesTreeSource from ApiModule.getSeriesStore, requested with caching off, passed
 * through ProviderResolver.requireProvided.
 */
package app.provider;

import app.api.SeriesTreeSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SeriesRepoFactory implements ProviderModule {
    public static SeriesTreeSource provide() {
        return (SeriesTreeSource) ProviderResolver.requireProvided(ApiModule.INSTANCE.getSeriesStore());
    }
}
