/*
 * Returns ApiModule.INSTANCE.getTopicStore(), typed as KeywordProgramListSource, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.KeywordProgramListSource;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class FilterProvider implements ProviderModule {
    public static KeywordProgramListSource provideFilter() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getTopicStore());
    }
}
