/*
 * Builds the LineupApi through UseCaseModule.instance.provideLineupUseCase, which returns an
 * EpgLineupRepository over the given dispatcher and lineup query DAO for every flavor, then passes
 * it through ProviderResolver.resolve.
 */
package app.provider;

import app.epg.LineupApi;
import app.epg.SessionState;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class LineupUseCaseProvider implements ProviderModule {
    public static LineupApi provideLineupUseCase(final CoroutineDispatcher executor,
                                                                 final EpgLineupQueryDao epgLineupQueryUseCase,
                                                                 final SessionState sourceUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideLineupUseCase(executor, epgLineupQueryUseCase, sourceUseCase));
    }
}
