/*
 * Returns ApiModule.INSTANCE.getSearchByPatternApi() through ProviderResolver.resolve;
 * UseCaseModule uses a SearchByPatternApi only when useTyt is off.
 */
package app.provider;

import com.normedex.lib.api.ccc.SearchByPatternApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchByPatternProvider implements ProviderModule {
    public static SearchByPatternApi provideSearchByPattern() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getSearchByPatternApi());
    }
}
