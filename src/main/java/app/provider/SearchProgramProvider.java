/*
 * Returns ApiModule.INSTANCE.getSearchProgramApi() through ProviderResolver.resolve; UseCaseModule
 * passes a SearchProgramApi only to SearchSectionProvider.
 */
package app.provider;

import com.normedex.lib.api.ccc.SearchProgramApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchProgramProvider implements ProviderModule {
    public static SearchProgramApi provideSearchProgram() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getSearchProgramApi());
    }
}
