/*
 * Supplies an OfferApi by forwarding the config, series-tree API, dispatcher, SeriesTreeSource and
 * ProgramInfoService, in that order, to UseCaseModule.instance.provideSeriesTreeUseCase, then
 * through ProviderResolver.requireProvided and a cast.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetSeriesTreeApi;
import app.api.ProgramInfoService;
import app.epg.OfferApi;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;
import app.api.SeriesTreeSource;

public abstract class SeriesTreeUseCaseFactory implements ProviderModule {
    public static OfferApi provide(ILiTVConfig config, GetSeriesTreeApi api, CoroutineDispatcher apiConfig, SeriesTreeSource watchListStore, ProgramInfoService term) {
        return (OfferApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideSeriesTreeUseCase(config, api, apiConfig, watchListStore, term));
    }
}
