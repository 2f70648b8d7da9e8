package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import app.api.PlaybackStore;
import app.epg.ConfigApi;
import app.epg.RefreshApi;
import app.epg.WelcomeApi;
import coroutines.ApiConfig;
import inject.ProviderModule;
import inject.ProviderResolver;
import notification.NotificationStore;

public abstract class ChannelUseCaseFactory implements ProviderModule {
    /**
     * Calls provideSeriesGridUseCase and types the result as WelcomeApi. All six arguments are
     * forwarded in the order received, ApiConfig first.
     */
    public static WelcomeApi provide(ApiConfig apiConfig, NotificationStore notificationStore, PlaybackStore playbackStore, RefreshApi refreshApi, ConfigApi configApi, ILiTVConfig config) {
        return (WelcomeApi) ProviderResolver.requireProvided(UseCaseModule.INSTANCE.provideSeriesGridUseCase(apiConfig, notificationStore, playbackStore, refreshApi, configApi, config));
    }
}
