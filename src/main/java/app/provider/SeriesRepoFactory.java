package app.provider;

import app.api.ccc.SeriesStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SeriesRepoFactory implements ProviderModule {
    /**
     * The SeriesStore comes from ApiModule.getSeriesStore and is requested again on every call.
     */
    public static SeriesStore provide() {
        return (SeriesStore) ProviderResolver.requireProvided(ApiModule.INSTANCE.getSeriesStore());
    }
}
