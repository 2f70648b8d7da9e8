/*
 * Supplies a SearchOptionSource that UseCaseModule.instance.provideSearchOptionUseCase builds from
 * the SearchOptionApi, an ApiType36, the configuration and a coroutine dispatcher.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.SearchOptionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import app.api.ApiType36;
import search.SearchOptionSource;

public abstract class SearchOptionProvider2 implements Factory {


    public SearchOptionProvider2() {

    }

    /**
     * The four arguments are forwarded in the order declared, and a null result throws a
     * NullPointerException.
     */
    public static SearchOptionSource provideSearchOption(SearchOptionApi searchOptionApi, ApiType36 prefStore, ILiTVConfig config, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideSearchOptionUseCase(searchOptionApi, prefStore, config, dispatcher));
    }
}
