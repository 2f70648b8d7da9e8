/*
 * Returns ApiModule.INSTANCE.getSearchOptionApi() through ProviderResolver.resolve; UseCaseModule
 * uses a SearchOptionApi only when useTyt is off.
 */
package app.provider;

import com.normedex.lib.api.ccc.SearchOptionApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchOptionProvider implements ProviderModule {
    public static SearchOptionApi provideSearchOption() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getSearchOptionApi());
    }
}
