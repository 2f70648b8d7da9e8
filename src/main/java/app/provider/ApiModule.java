package app.provider;

import android.content.Context;

import com.normedex.lib.api.JsonParser;
import com.normedex.lib.api.JsonParserGsonImpl;
import com.normedex.lib.api.account.AccountServiceLoginApi;
import com.normedex.lib.api.acs.GetAcsMainMenuApi;
import com.normedex.lib.api.acs.GetWelcomePageApi;
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi;
import com.normedex.lib.api.ccc.GetContentTypeApi;
import com.normedex.lib.api.ccc.GetLineupLiteApi;
import com.normedex.lib.api.ccc.GetMainContentApi;
import com.normedex.lib.api.ccc.GetMenuApi;
import com.normedex.lib.api.ccc.GetProgramInfoApi;
import com.normedex.lib.api.ccc.GetRelatedProgramApi;
import com.normedex.lib.api.ccc.GetSeriesInformationApi;
import com.normedex.lib.api.ccc.GetSeriesTreeApi;
import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApi;
import com.normedex.lib.api.ccc.SearchByPatternApi;
import com.normedex.lib.api.ccc.SearchOptionApi;
import com.normedex.lib.api.ccc.SearchProgramApi;
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApi;
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApiPrefImpl;
import com.normedex.lib.api.ccc.repo.SearchProgramRepository;
import com.normedex.lib.api.clientvar.BookmarkHandler;
import com.normedex.lib.api.env.DeviceDeleteApi;
import com.normedex.lib.api.env.DeviceGetApi;
import com.normedex.lib.api.env.DeviceSetApi;
import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.api.favorite.FavoriteHandlerChannelImpl;
import com.normedex.lib.api.favorite.FavoriteHandlerVodImpl;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import com.normedex.lib.api.filter.ContentFilterApi;
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi;
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi;
import com.normedex.lib.api.load.GetURLsApi;
import com.normedex.lib.api.load.GetURLsNoAuthApi;
import com.normedex.lib.api.puid.PuidApi;
import com.normedex.lib.api.system_notification.SystemNotificationApi;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.account.LiTVAccountHolderImpl;
import com.tyt.lib.api.load.GetTytURLsApi;
import app.acs2.api.AcsDetailApi;
import app.acs2.api.AdService;
import app.acs2.api.CacheStore;
import app.acs2.api.QueryStore;
import app.api.AcsApi;
import app.api.ChannelStore;
import app.api.FavoriteStore;
import app.api.PlaybackStore;
import app.api.ProgramStore;
import app.api.RecordStore;
import app.api.SectionMenuApi;
import app.api.TopicStore;
import app.api.ccc.DeviceRequest;
import app.api.ccc.RequestHandler;
import app.api.ccc.SeriesStore;
import app.api.ccc.ServiceCall;
import app.api.ccc.SubscriptionStore;
import app.api.factory.ApiFactory;
import app.filter.FilterSearch;
import app.filter.FilterSearchApi;
import app.filter.ViewerStore;
import app.normedex.ErrorMapper;
import cache.ProgramCache;
import content.ContentCache;
import content.ContentSource;
import content.ContentStore;
import coroutines.ApiConfig;
import coroutines.CoroutineDispatchers;
import download.DownloadStore;
import history.HistoryStore;
import notification.NotificationStore;
import pref.PrefStore;
import search.SearchStore;
import settings.SettingsStore;
import user.UserStore;

// The int before the last argument of each createApiWithDefaults call is the mask of defaulted parameters.
public final class ApiModule {
    /**
     * The one shared module object. Every factory class in this package reaches ApiModule through
     * INSTANCE.
     */
    public static final ApiModule INSTANCE = new ApiModule();

    /**
     * Private, so INSTANCE stays the only ApiModule.
     */
    private ApiModule() {
    }

    /**
     * Counting bits from the class argument as bit 0, mask 28 is 16+8+4. It defaults the false
     * flag and both null slots, so the false written here is not used. Mask 24 is 16+8 and uses
     * the false as written. Changing one mask to the other changes behaviour. The cast must name
     * the same class that is passed in, or the call fails at run time with ClassCastException.
     */
    public final RequestHandler getLocalStore() {
        return (RequestHandler) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, RequestHandler.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Returns a ServiceCall, not a type named after sessions. Callers look it up by this method
     * name.
     */
    public final ServiceCall getSessionStore() {
        return (ServiceCall) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ServiceCall.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final UserStore getUserStore() {
        return (UserStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, UserStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetTytURLsApi getTytUrlsApi() {
        // Mask 24, so the false flag above is passed as written rather than defaulted.
        return (GetTytURLsApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetTytURLsApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final GetURLsApi getUrlsApi() {
        return (GetURLsApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetURLsApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetURLsNoAuthApi getUrlsNoAuthApi() {
        return (GetURLsNoAuthApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetURLsNoAuthApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetWelcomePageApi getWelcomePageApi() {
        // Mask 24: the false flag takes effect here.
        return (GetWelcomePageApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetWelcomePageApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    /**
     * Builds a new JsonParserGsonImpl on every call. This module keeps no copy.
     */
    public final JsonParser createJsonParser() {
        return new JsonParserGsonImpl();
    }

    public final HiNetPPNRecommendJsonApi getHiNetPpnRecommendApi() {
        return (HiNetPPNRecommendJsonApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, HiNetPPNRecommendJsonApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Builds a new ErrorMapper from the given Context on every call. Look it up by this method
     * name, not by its type.
     */
    public final ErrorMapper createConfigHolder(Context context) {
        return new ErrorMapper(context);
    }

    public final WatchNextDefaultPicsApi getWatchNextPicsApi() {
        // Mask 24: the false flag is used as given.
        return (WatchNextDefaultPicsApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, WatchNextDefaultPicsApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final PlaybackStore getPlaybackStore() {
        return (PlaybackStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, PlaybackStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final RecordStore getRecordStore() {
        return (RecordStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, RecordStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final ChannelStore getChannelStore() {
        return (ChannelStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ChannelStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Returns a SectionMenuApi, which SearchProgramUseCaseFactory takes as its last argument.
     */
    public final SectionMenuApi getEpgStore() {
        return (SectionMenuApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SectionMenuApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final ProgramStore getProgramStore() {
        return (ProgramStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ProgramStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final TopicStore getTopicStore() {
        return (TopicStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, TopicStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final AcsApi getAcsApi() {
        return (AcsApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, AcsApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final FavoriteStore getFavoriteStore() {
        return (FavoriteStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, FavoriteStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final HistoryStore getHistoryStore() {
        return (HistoryStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, HistoryStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final SearchStore getSearchStore() {
        // Mask 24, unlike the stores around it, so the false flag takes effect.
        return (SearchStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SearchStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final PuidApi getPuidApi() {
        // Mask 24: the false flag is passed through.
        return (PuidApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, PuidApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final SearchByPatternApi getSearchByPatternApi() {
        return (SearchByPatternApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SearchByPatternApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final SearchOptionApi getSearchOptionApi() {
        return (SearchOptionApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SearchOptionApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final SearchProgramApi getSearchProgramApi() {
        return (SearchProgramApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SearchProgramApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Needs both the Context and the parser. Each call builds a separate
     * SearchProgramLocalApiPrefImpl, so two calls give two independent objects.
     */
    public final SearchProgramLocalApi createSearchProgramLocalApi(Context context, JsonParser jsonParser) {
        return new SearchProgramLocalApiPrefImpl(context, jsonParser);
    }

    public final AccountServiceLoginApi getAccountServiceLoginApi() {
        return (AccountServiceLoginApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, AccountServiceLoginApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Takes the local API first and the search API second, the same order the repository
     * constructor receives them. Each call makes a new repository.
     */
    public final SearchProgramRepository createSearchProgramRepository(SearchProgramLocalApi searchProgramLocalApi, SearchProgramApi searchProgramApi) {
        return new SearchProgramRepository(searchProgramLocalApi, searchProgramApi);
    }

    public final CacheStore getCacheStore() {
        return (CacheStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, CacheStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final SystemNotificationApi getSystemNotificationApi() {
        // Mask 24: the false flag is used as given.
        return (SystemNotificationApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SystemNotificationApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final QueryStore getQueryStore() {
        // Mask 24: the false flag takes effect.
        return (QueryStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, QueryStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final SeriesStore getSeriesStore() {
        // Mask 24: the false flag is passed as written.
        return (SeriesStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SeriesStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final AcsDetailApi getAcsDetailApi() {
        // Mask 24: the false flag is used.
        return (AcsDetailApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, AcsDetailApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final ContentStore getContentStore() {
        // Mask 24: the false flag takes effect.
        return (ContentStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ContentStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    /**
     * Returns AdService under a store-style name. DeviceCacheFactory reaches it through this
     * method.
     */
    public final AdService getDeviceStore() {
        return (AdService) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, AdService.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final ContentSource getContentSource() {
        // Mask 24: the false flag is passed through.
        return (ContentSource) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ContentSource.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    /**
     * Each call makes a new BookmarkHandler bound to the ApiConfig passed in.
     */
    public final BookmarkHandler createBookmarkHandler(ApiConfig apiConfig) {
        return new BookmarkHandler(apiConfig);
    }

    public final ContentCache getContentCache() {
        // Mask 24: the false flag is used as given.
        return (ContentCache) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ContentCache.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final ContentFilterApi getContentFilterApi() {
        return (ContentFilterApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ContentFilterApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final ViewerStore getViewerStore() {
        // Mask 24: the false flag takes effect.
        return (ViewerStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ViewerStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final ProgramCache getProgramCache() {
        return (ProgramCache) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, ProgramCache.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Returns a new FilterSearchApi typed as FilterSearch. getProgramStore returns ProgramStore, a
     * different type, so the two names must not be swapped.
     */
    public final FilterSearch createProgramStore() {
        return new FilterSearchApi();
    }

    public final DeviceDeleteApi getDeviceDeleteApi() {
        // Mask 24: the false flag is used.
        return (DeviceDeleteApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, DeviceDeleteApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final SubscriptionStore getSubscriptionStore() {
        return (SubscriptionStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SubscriptionStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final DeviceGetApi getDeviceGetApi() {
        // Mask 24: the false flag is passed as written.
        return (DeviceGetApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, DeviceGetApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    /**
     * Returns a DeviceRequest under this name, built with mask 24 so the false flag applies.
     */
    public final DeviceRequest getPlaylistStore() {
        return (DeviceRequest) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, DeviceRequest.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final DeviceSetApi getDeviceSetApi() {
        // Mask 24: the false flag takes effect.
        return (DeviceSetApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, DeviceSetApi.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final PrefStore getPrefStore() {
        // Mask 24: the false flag is used.
        return (PrefStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, PrefStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    /**
     * Channel and Vod helpers share the FavoritePrefHelper type, so the compiler cannot tell them
     * apart when they are handed to the handler factories below.
     */
    public final FavoritePrefHelper createChannelFavoritePrefs(Context context) {
        return FavoritePrefHelper.Companion.createChannel(context);
    }

    public final DownloadStore getDownloadStore() {
        // Mask 24: the false flag is passed as written.
        return (DownloadStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, DownloadStore.class, CoroutineDispatchers.background(), false, null, null, 24, null);
    }

    public final FavoritePrefHelper createVodFavoritePrefs(Context context) {
        return FavoritePrefHelper.Companion.createVod(context);
    }

    /**
     * Accepts any FavoritePrefHelper. Pass the one from createChannelFavoritePrefs, since the type
     * does not enforce the pairing.
     */
    public final FavoriteHandler createChannelFavoriteHandler(FavoritePrefHelper favoritePrefHelper) {
        return new FavoriteHandlerChannelImpl(favoritePrefHelper);
    }

    public final GetAcsMainMenuApi getAcsMainMenuApi() {
        return (GetAcsMainMenuApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetAcsMainMenuApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Accepts any FavoritePrefHelper. Pass the one from createVodFavoritePrefs, since the type
     * does not enforce the pairing.
     */
    public final FavoriteHandler createVodFavoriteHandler(FavoritePrefHelper favoritePrefHelper) {
        return new FavoriteHandlerVodImpl(favoritePrefHelper);
    }

    public final GetBulkSimpleProgramApi getBulkSimpleProgramApi() {
        return (GetBulkSimpleProgramApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetBulkSimpleProgramApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    /**
     * Each call builds a new LiTVAccountHolderImpl from the given Context.
     */
    public final LiTVAccountHolder createAccountHolder(Context context) {
        return new LiTVAccountHolderImpl(context);
    }

    public final GetContentTypeApi getContentTypeApi() {
        return (GetContentTypeApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetContentTypeApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetLineupLiteApi getLineupLiteApi() {
        return (GetLineupLiteApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetLineupLiteApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetMainContentApi getMainContentApi() {
        return (GetMainContentApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetMainContentApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetMenuApi getMenuApi() {
        return (GetMenuApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetMenuApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetProgramInfoApi getProgramInfoApi() {
        return (GetProgramInfoApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetProgramInfoApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetRelatedProgramApi getRelatedProgramApi() {
        return (GetRelatedProgramApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetRelatedProgramApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final SettingsStore getSettingsStore() {
        return (SettingsStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, SettingsStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetSeriesInformationApi getSeriesInformationApi() {
        return (GetSeriesInformationApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetSeriesInformationApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetSeriesTreeApi getSeriesTreeApi() {
        return (GetSeriesTreeApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetSeriesTreeApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final GetSimpleProgramBySeriesApi getSimpleProgramBySeriesApi() {
        return (GetSimpleProgramBySeriesApi) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, GetSimpleProgramBySeriesApi.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }

    public final NotificationStore getNotificationStore() {
        return (NotificationStore) ApiFactory.createApiWithDefaults(ApiFactory.INSTANCE, NotificationStore.class, CoroutineDispatchers.background(), false, null, null, 28, null);
    }
}
