package app.provider;

import app.epg.LineupApi;
import app.epg.SessionState;
import coroutine.ApiConfig;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class LineupUseCaseProvider implements ProviderModule {
    /**
     * Delegates to UseCaseModule; the same lineup repository is built in every flavor.
     */
    public static LineupApi provideLineupUseCase(final ApiConfig executor,
                                                                 final EpgLineupQueryDao epgLineupQueryUseCase,
                                                                 final SessionState sourceUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideLineupUseCase(executor, epgLineupQueryUseCase, sourceUseCase));
    }
}
