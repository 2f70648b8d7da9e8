/*
 * Supplies a MenuApi by passing the config, series-information API and dispatcher, in that order,
 * to UseCaseModule.instance.provideSeriesInfoUseCase, then through
 * ProviderResolver.requireProvided and a cast.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetSeriesInformationApi;
import app.epg.MenuApi;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SeriesInformationUseCaseFactory implements ProviderModule {
    public static MenuApi provide(ILiTVConfig config, GetSeriesInformationApi api, CoroutineDispatcher apiConfig) {
        return (MenuApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideSeriesInfoUseCase(config, api, apiConfig));
    }
}
