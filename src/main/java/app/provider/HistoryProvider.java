/*
 * Returns ApiModule.INSTANCE.getHistoryStore() as a SeriesProgramListSource, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.SeriesProgramListSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class HistoryProvider implements ProviderModule {
    public static SeriesProgramListSource provideHistory() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getHistoryStore());
    }
}
