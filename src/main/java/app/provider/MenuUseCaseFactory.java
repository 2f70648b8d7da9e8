package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetMenuApi;
import app.epg.SessionApi;
import coroutines.ApiConfig;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class MenuUseCaseFactory implements ProviderModule {
    /**
     * Returns the result of provideMenuUseCase typed as SessionApi. The arguments pass through in
     * the order received.
     */
    public static SessionApi provide(GetMenuApi getMenuApi, ILiTVConfig config, ApiConfig apiConfig) {
        return (SessionApi) ProviderResolver.requireProvided(UseCaseModule.INSTANCE.provideMenuUseCase(getMenuApi, config, apiConfig));
    }
}
