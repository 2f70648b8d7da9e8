/*
 * Forwards the config, account holder, dispatcher, lineup-lite API and ad service to
 * UseCaseModule.instance.provideLineupLiteUseCase and returns the TokenApi through
 * ProviderResolver.resolve. Under useTyt that is a ChannelLineupRepository built from the config,
 * dispatcher and AdService; otherwise it is a LineupLiteRepository built from the config, holder,
 * dispatcher and GetLineupLiteApi.
 */
package app.provider;

import app.acs2.api.AdService;
import app.epg.TokenApi;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetLineupLiteApi;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class LineupLiteUseCaseProvider implements ProviderModule {
    public static TokenApi provideLineupLiteUseCase(final ILiTVConfig configUseCase,
                                                                        final LiTVAccountHolder accountHolder,
                                                                        final CoroutineDispatcher executor,
                                                                        final GetLineupLiteApi getLineupLiteUseCase,
                                                                        final AdService adUseCase) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideLineupLiteUseCase(configUseCase, accountHolder, executor, getLineupLiteUseCase, adUseCase));
    }
}
