/*
 * Supplies a WelcomeApi by forwarding all six arguments, in order, to
 * UseCaseModule.instance.provideSeriesGridUseCase and passing the result through
 * ProviderResolver.requireProvided.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import app.epg.ConfigApi;
import app.epg.RefreshApi;
import app.epg.WelcomeApi;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;
import app.api.ContentMenuService;

public abstract class ChannelUseCaseFactory implements ProviderModule {
    /**
     * notificationStore and playbackStore share the type ContentMenuService, so swapping them
     * still compiles.
     */
    public static WelcomeApi provide(CoroutineDispatcher apiConfig, ContentMenuService notificationStore, ContentMenuService playbackStore, RefreshApi refreshApi, ConfigApi configApi, ILiTVConfig config) {
        return (WelcomeApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideSeriesGridUseCase(apiConfig, notificationStore, playbackStore, refreshApi, configApi, config));
    }
}
