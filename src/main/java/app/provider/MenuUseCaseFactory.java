/*
 * Supplies a SessionApi by passing the menu API, config and dispatcher to
 * UseCaseModule.instance.provideMenuUseCase in the same order, then through
 * ProviderResolver.requireProvided and a cast.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetMenuApi;
import app.epg.SessionApi;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class MenuUseCaseFactory implements ProviderModule {
    public static SessionApi provide(GetMenuApi getMenuApi, ILiTVConfig config, CoroutineDispatcher apiConfig) {
        return (SessionApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideMenuUseCase(getMenuApi, config, apiConfig));
    }
}
