package app.provider;

import app.api.PatternSearchService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class FilterProvider implements ProviderModule {
    /**
     * Returns ApiModule's topic store, typed here as PatternSearchService.
     */
    public static PatternSearchService provideFilter() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getTopicStore());
    }
}
