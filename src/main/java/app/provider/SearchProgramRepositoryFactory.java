/*
 * Supplies a SearchProgramRepository by passing the caller's SearchProgramLocalApi and
 * SearchProgramApi to ApiModule.createSearchProgramRepository, which constructs a new repository
 * from both, then routes the result through ProviderResolver.requireProvided and a cast.
 */
package app.provider;

import com.normedex.lib.api.ccc.SearchProgramApi;
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApi;
import com.normedex.lib.api.ccc.repo.SearchProgramRepository;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchProgramRepositoryFactory implements ProviderModule {
    public static SearchProgramRepository provide(SearchProgramLocalApi searchProgramLocalApi, SearchProgramApi searchProgramApi) {
        return (SearchProgramRepository) ProviderResolver.requireProvided(ApiModule.INSTANCE.createSearchProgramRepository(searchProgramLocalApi, searchProgramApi));
    }
}
