/*
 * Supplies a SearchApi by forwarding thirteen collaborators unchanged and in declaration order to
 * UseCaseModule.instance.provideHomeUseCase, then passing the result through
 * ProviderResolver.requireProvided and casting it.
 */
package app.provider;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;
import app.api.SectionMenuApi;
import app.epg.ConfigApi;
import app.epg.LineupApi;
import app.epg.LoadApi;
import app.epg.LogoutApi;
import app.epg.RefreshApi;
import app.epg.ScheduleApi;
import app.epg.SearchApi;
import app.epg.SessionApi;
import app.epg.SessionState;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.ProviderModule;
import inject.ProviderResolver;
import app.api.ContentMenuService;

public abstract class FavoriteChannelUseCaseFactory implements ProviderModule {
    /**
     * Each of the thirteen parameters has a distinct type and is passed on unchanged in the same
     * position; add or reorder parameters in both lists together.
     */
    public static SearchApi provide(CoroutineDispatcher apiConfig, ContentMenuService notificationStore, SectionMenuApi favoriteStore, ILiTVConfig config, RefreshApi refreshApi, ConfigApi configApi, LoadApi loadApi, ScheduleApi scheduleApi, LogoutApi logoutApi, SessionApi sessionApi, FavoriteChannelUseCase favoriteChannelUseCase, SessionState sessionState, LineupApi lineupApi) {
        return (SearchApi) ProviderResolver.requireProvided(UseCaseModule.instance.provideHomeUseCase(apiConfig, notificationStore, favoriteStore, config, refreshApi, configApi, loadApi, scheduleApi, logoutApi, sessionApi, favoriteChannelUseCase, sessionState, lineupApi));
    }
}
