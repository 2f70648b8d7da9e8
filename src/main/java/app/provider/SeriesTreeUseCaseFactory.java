package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetSeriesTreeApi;
import app.api.ProgramStore;
import app.epg.OfferApi;
import coroutines.ApiConfig;
import inject.ProviderModule;
import inject.ProviderResolver;
import user.UserStore;

public abstract class SeriesTreeUseCaseFactory implements ProviderModule {
    /**
     * watchListStore and term are forwarded after apiConfig, in that order, to
     * provideSeriesTreeUseCase. The result is typed as OfferApi.
     */
    public static OfferApi provide(ILiTVConfig config, GetSeriesTreeApi api, ApiConfig apiConfig, UserStore watchListStore, ProgramStore term) {
        return (OfferApi) ProviderResolver.requireProvided(UseCaseModule.INSTANCE.provideSeriesTreeUseCase(config, api, apiConfig, watchListStore, term));
    }
}
