/*
 * Supplies a ScheduleApi that UseCaseModule.instance.provideSearchProgramUseCase builds from the
 * SearchProgramRepository, the configuration and a coroutine dispatcher.
 */
package app.provider;

import app.epg.ScheduleApi;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.repo.SearchProgramRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class SearchProgramProvider2 implements Factory {


    public SearchProgramProvider2() {

    }

    /**
     * The arguments are forwarded in order, and a null result throws a NullPointerException.
     */
    public static ScheduleApi provideSearchProgram(SearchProgramRepository searchProgramRepository, ILiTVConfig config, CoroutineDispatcher dispatcher){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideSearchProgramUseCase(searchProgramRepository, config, dispatcher));
    }
}
