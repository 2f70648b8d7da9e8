/*
 * Supplies a SearchByPatternSource that UseCaseModule.instance.provideSearchByPatternUseCase
 * builds from the SearchByPatternApi, a DeviceRequest, a KeywordProgramListSource, the
 * configuration and a coroutine dispatcher.
 */
package app.provider;

import app.api.ccc.DeviceRequest;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.SearchByPatternApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import app.api.KeywordProgramListSource;
import search.SearchByPatternSource;

public abstract class SearchPatternProvider implements Factory {


    public SearchPatternProvider() {

    }

    /**
     * All five arguments pass through unchanged and in order; nothing is validated here except the
     * returned source, which must not be null.
     */
    public static SearchByPatternSource provideSearchPattern(SearchByPatternApi searchByPatternApi, DeviceRequest deviceRequest, KeywordProgramListSource patternSearchHelper, ILiTVConfig config, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideSearchByPatternUseCase(searchByPatternApi, deviceRequest, patternSearchHelper, config, dispatcher));
    }
}
