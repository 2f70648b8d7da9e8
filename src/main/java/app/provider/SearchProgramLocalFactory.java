/*
 * Supplies a SearchProgramLocalApi by handing the caller's Context and JsonParser to
 * ApiModule.createSearchProgramLocalApi, which builds a new SearchProgramLocalApiPrefImpl, then
 * through ProviderResolver.requireProvided.
 */
package app.provider;

import android.content.Context;

import com.normedex.lib.api.JsonParser;
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SearchProgramLocalFactory implements ProviderModule {
    public static SearchProgramLocalApi provide(Context context, JsonParser jsonParser) {
        return (SearchProgramLocalApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.createSearchProgramLocalApi(context, jsonParser));
    }
}
