/*
 * Holds one shared instance whose methods each build a single dependency on demand. Most ask
 * ApiFactory.INSTANCE.createApi for an implementation of the named interface, always on the
 * CoroutineDispatchers.background() dispatcher; the rest build objects directly, with new or
 * FavoritePrefHelper's companion factories. ApiModule keeps no state besides INSTANCE, so every
 * invocation repeats the createApi call or the construction. Several getters request the same
 * interface with identical arguments under different names, while getUserStore and getSeriesStore
 * request SeriesTreeSource with opposite cache flags. The Factory classes in this package call
 * some of these methods through INSTANCE and wrap each result with
 * ProviderResolver.requireProvided.
 */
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
import app.acs2.api.AcsUnitApi;
import app.acs2.api.AcsBannerApi;
import app.api.RelativeListService;
import app.api.ContentMenuService;
import app.api.ProgramInfoService;
import app.api.SeriesProgramListSource;
import app.api.SectionMenuApi;
import app.api.KeywordProgramListSource;
import app.api.ccc.DeviceRequest;
import app.api.ccc.RequestHandler;
import app.api.SeriesTreeSource;
import app.api.ccc.ServiceCall;
import app.api.factory.ApiFactory;
import app.filter.FilterSearch;
import app.filter.FilterSearchApi;
import app.filter.FilterPanel;
import app.normedex.ErrorMapper;
import app.api.ccc.RequestSource;
import app.api.ccc.TrackedRequestSource;
import app.tv.api.ApiDataSource;
import api.ApiService;
import kotlinx.coroutines.CoroutineDispatcher;
import coroutine.CoroutineDispatchers;
import app.api.watchnext.ApiRequest;
import app.api.ApiType36;
import app.cdi.urls.CdiUrlsApi;
import envapi.TytDeviceEnvApi;

// Each createApi call passes useCache as written: true where ApiFactory's default applied, false where it was given.
public final class ApiModule {
    /**
     * Created eagerly when the class initializes; the Factory classes in this package reach every
     * method they use through this field.
     */
    public static final ApiModule INSTANCE = new ApiModule();

    /**
     * Private so no second ApiModule can be made outside the class; there are no fields to
     * initialize.
     */
    private ApiModule() {
    }

    /**
     * The null client builder and parser become ApiFactory's defaults. The cast must name
     * the same class that is passed in, or the call fails at run time with ClassCastException.
     */
    public final RequestHandler getLocalStore() {
        // Requests RequestHandler with caching on; most getters below repeat this same call shape,
        // with only the class and the flag changing.
        return (RequestHandler) ApiFactory.INSTANCE.createApi(RequestHandler.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests ServiceCall with caching on; ProgramInfoUseCaseFactory.provide takes a ServiceCall
     * argument of this type.
     */
    public final ServiceCall getSessionStore() {
        return (ServiceCall) ApiFactory.INSTANCE.createApi(ServiceCall.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SeriesTreeSource with caching on; getSeriesStore requests the same interface with
     * caching off, so the two calls differ only in that flag.
     */
    public final SeriesTreeSource getUserStore() {
        return (SeriesTreeSource) ApiFactory.INSTANCE.createApi(SeriesTreeSource.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetTytURLsApi with caching off, unlike getUrlsApi and getUrlsNoAuthApi below, which
     * pass true.
     */
    public final GetTytURLsApi getTytUrlsApi() {
        return (GetTytURLsApi) ApiFactory.INSTANCE.createApi(GetTytURLsApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests GetURLsApi with caching on; getUrlsNoAuthApi requests the separate GetURLsNoAuthApi
     * interface with the same flag.
     */
    public final GetURLsApi getUrlsApi() {
        return (GetURLsApi) ApiFactory.INSTANCE.createApi(GetURLsApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    public final GetURLsNoAuthApi getUrlsNoAuthApi() {
        return (GetURLsNoAuthApi) ApiFactory.INSTANCE.createApi(GetURLsNoAuthApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetWelcomePageApi with caching off.
     */
    public final GetWelcomePageApi getWelcomePageApi() {
        return (GetWelcomePageApi) ApiFactory.INSTANCE.createApi(GetWelcomePageApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Not routed through ApiFactory: each call constructs a new JsonParserGsonImpl, which
     * createSearchProgramLocalApi can take as its parser argument.
     */
    public final JsonParser createJsonParser() {
        return new JsonParserGsonImpl();
    }

    /**
     * Requests HiNetPPNRecommendJsonApi with caching on.
     */
    public final HiNetPPNRecommendJsonApi getHiNetPpnRecommendApi() {
        return (HiNetPPNRecommendJsonApi) ApiFactory.INSTANCE.createApi(HiNetPPNRecommendJsonApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Constructs a new ErrorMapper for the given Context on each call;
     * ProgramInfoUseCaseFactory.provide accepts an ErrorMapper argument.
     */
    public final ErrorMapper createConfigHolder(Context context) {
        return new ErrorMapper(context);
    }

    /**
     * Requests WatchNextDefaultPicsApi with caching off.
     */
    public final WatchNextDefaultPicsApi getWatchNextPicsApi() {
        return (WatchNextDefaultPicsApi) ApiFactory.INSTANCE.createApi(WatchNextDefaultPicsApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests ContentMenuService with caching on; getNotificationStore makes the identical
     * request, and ChannelUseCaseFactory takes two ContentMenuService arguments named after these
     * getters.
     */
    public final ContentMenuService getPlaybackStore() {
        return (ContentMenuService) ApiFactory.INSTANCE.createApi(ContentMenuService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests ProgramInfoService with caching on; getProgramStore and getSubscriptionStore make
     * the identical request under other names.
     */
    public final ProgramInfoService getRecordStore() {
        return (ProgramInfoService) ApiFactory.INSTANCE.createApi(ProgramInfoService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests RelativeListService with caching on; RelatedProgramUseCaseFactory.provide takes a
     * RelativeListService named channelStore.
     */
    public final RelativeListService getChannelStore() {
        return (RelativeListService) ApiFactory.INSTANCE.createApi(RelativeListService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SectionMenuApi with caching on, exactly as getFavoriteStore and getSettingsStore
     * do.
     */
    public final SectionMenuApi getEpgStore() {
        return (SectionMenuApi) ApiFactory.INSTANCE.createApi(SectionMenuApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Same type and flag as getRecordStore; only the method name tells them apart.
     */
    public final ProgramInfoService getProgramStore() {
        return (ProgramInfoService) ApiFactory.INSTANCE.createApi(ProgramInfoService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests KeywordProgramListSource with caching on.
     */
    public final KeywordProgramListSource getTopicStore() {
        return (KeywordProgramListSource) ApiFactory.INSTANCE.createApi(KeywordProgramListSource.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests AdService with caching on; getDeviceStore repeats this request and is the one
     * DeviceCacheFactory uses.
     */
    public final AdService getAcsApi() {
        return (AdService) ApiFactory.INSTANCE.createApi(AdService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Same request as getEpgStore; FavoriteChannelUseCaseFactory takes a SectionMenuApi parameter
     * named favoriteStore.
     */
    public final SectionMenuApi getFavoriteStore() {
        return (SectionMenuApi) ApiFactory.INSTANCE.createApi(SectionMenuApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SeriesProgramListSource with caching on.
     */
    public final SeriesProgramListSource getHistoryStore() {
        return (SeriesProgramListSource) ApiFactory.INSTANCE.createApi(SeriesProgramListSource.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Returns a CdiUrlsApi, requested with caching off.
     */
    public final CdiUrlsApi getSearchStore() {
        return (CdiUrlsApi) ApiFactory.INSTANCE.createApi(CdiUrlsApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests PuidApi with caching off.
     */
    public final PuidApi getPuidApi() {
        return (PuidApi) ApiFactory.INSTANCE.createApi(PuidApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests SearchByPatternApi with caching on.
     */
    public final SearchByPatternApi getSearchByPatternApi() {
        return (SearchByPatternApi) ApiFactory.INSTANCE.createApi(SearchByPatternApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SearchOptionApi with caching on.
     */
    public final SearchOptionApi getSearchOptionApi() {
        return (SearchOptionApi) ApiFactory.INSTANCE.createApi(SearchOptionApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SearchProgramApi with caching on; a SearchProgramApi is one of the two inputs
     * createSearchProgramRepository combines.
     */
    public final SearchProgramApi getSearchProgramApi() {
        return (SearchProgramApi) ApiFactory.INSTANCE.createApi(SearchProgramApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Constructs a new SearchProgramLocalApiPrefImpl from the caller's Context and parser, without
     * ApiFactory; SearchProgramLocalFactory delegates here.
     */
    public final SearchProgramLocalApi createSearchProgramLocalApi(Context context, JsonParser jsonParser) {
        return new SearchProgramLocalApiPrefImpl(context, jsonParser);
    }

    /**
     * Requests AccountServiceLoginApi with caching on; AccountServiceLoginFactory delegates here.
     */
    public final AccountServiceLoginApi getAccountServiceLoginApi() {
        return (AccountServiceLoginApi) ApiFactory.INSTANCE.createApi(AccountServiceLoginApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Constructs a new SearchProgramRepository from a SearchProgramLocalApi and a SearchProgramApi
     * supplied by the caller, such as results of createSearchProgramLocalApi and
     * getSearchProgramApi; SearchProgramRepositoryFactory delegates here.
     */
    public final SearchProgramRepository createSearchProgramRepository(SearchProgramLocalApi searchProgramLocalApi, SearchProgramApi searchProgramApi) {
        return new SearchProgramRepository(searchProgramLocalApi, searchProgramApi);
    }

    /**
     * Requests AcsUnitApi with caching on; CachedRepoFactory delegates here.
     */
    public final AcsUnitApi getCacheStore() {
        return (AcsUnitApi) ApiFactory.INSTANCE.createApi(AcsUnitApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests SystemNotificationApi with caching off; SystemNotificationFactory delegates here.
     */
    public final SystemNotificationApi getSystemNotificationApi() {
        return (SystemNotificationApi) ApiFactory.INSTANCE.createApi(SystemNotificationApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests AcsBannerApi with caching off; QuerySourceFactory delegates here.
     */
    public final AcsBannerApi getQueryStore() {
        return (AcsBannerApi) ApiFactory.INSTANCE.createApi(AcsBannerApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests SeriesTreeSource with caching off, the counterpart of getUserStore's cached
     * request; SeriesRepoFactory delegates here.
     */
    public final SeriesTreeSource getSeriesStore() {
        return (SeriesTreeSource) ApiFactory.INSTANCE.createApi(SeriesTreeSource.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests AcsDetailApi with caching off; DeviceRepoFactory delegates here, and
     * ProgramInfoUseCaseFactory accepts an AcsDetailApi argument.
     */
    public final AcsDetailApi getAcsDetailApi() {
        return (AcsDetailApi) ApiFactory.INSTANCE.createApi(AcsDetailApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests ApiService with caching off; ContentRepoFactory delegates here.
     */
    public final ApiService getContentStore() {
        return (ApiService) ApiFactory.INSTANCE.createApi(ApiService.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Repeats getAcsApi's request for AdService with caching on; DeviceCacheFactory delegates
     * here.
     */
    public final AdService getDeviceStore() {
        return (AdService) ApiFactory.INSTANCE.createApi(AdService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests ApiDataSource with caching off; ContentSourceFactory delegates here.
     */
    public final ApiDataSource getContentSource() {
        return (ApiDataSource) ApiFactory.INSTANCE.createApi(ApiDataSource.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Unlike the getters, takes its dispatcher from the caller instead of
     * CoroutineDispatchers.background() and constructs the BookmarkHandler directly;
     * BookmarkHandlerFactory forwards its argument here.
     */
    public final BookmarkHandler createBookmarkHandler(CoroutineDispatcher apiConfig) {
        return new BookmarkHandler(apiConfig);
    }

    /**
     * Requests TrackedRequestSource with caching off; ContentStoreFactory delegates here.
     */
    public final TrackedRequestSource getContentCache() {
        return (TrackedRequestSource) ApiFactory.INSTANCE.createApi(TrackedRequestSource.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests ContentFilterApi with caching on; ContentFilterFactory delegates here.
     */
    public final ContentFilterApi getContentFilterApi() {
        return (ContentFilterApi) ApiFactory.INSTANCE.createApi(ContentFilterApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests FilterPanel with caching off; ViewerFactory delegates here.
     */
    public final FilterPanel getViewerStore() {
        return (FilterPanel) ApiFactory.INSTANCE.createApi(FilterPanel.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests RequestSource with caching on; ProgramCacheFactory delegates here.
     */
    public final RequestSource getProgramCache() {
        return (RequestSource) ApiFactory.INSTANCE.createApi(RequestSource.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Constructs a new FilterSearchApi, returned as its FilterSearch interface, with no ApiFactory
     * involvement; ProgramStoreFactory delegates here.
     */
    public final FilterSearch createProgramStore() {
        return new FilterSearchApi();
    }

    /**
     * Requests DeviceDeleteApi with caching off, the same flag as getDeviceGetApi and
     * getDeviceSetApi.
     */
    public final DeviceDeleteApi getDeviceDeleteApi() {
        return (DeviceDeleteApi) ApiFactory.INSTANCE.createApi(DeviceDeleteApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Third identical ProgramInfoService request, alongside getRecordStore and getProgramStore;
     * ProgramInfoUseCaseFactory takes parameters of this type named subscriptionStore and
     * recordStore.
     */
    public final ProgramInfoService getSubscriptionStore() {
        return (ProgramInfoService) ApiFactory.INSTANCE.createApi(ProgramInfoService.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests DeviceGetApi with caching off.
     */
    public final DeviceGetApi getDeviceGetApi() {
        return (DeviceGetApi) ApiFactory.INSTANCE.createApi(DeviceGetApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Returns a DeviceRequest under this name, built with useCache false.
     */
    public final DeviceRequest getPlaylistStore() {
        return (DeviceRequest) ApiFactory.INSTANCE.createApi(DeviceRequest.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests TytDeviceEnvApi with caching off.
     */
    public final TytDeviceEnvApi getDeviceEnvApi() {
        return (TytDeviceEnvApi) ApiFactory.INSTANCE.createApi(TytDeviceEnvApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests DeviceSetApi with caching off.
     */
    public final DeviceSetApi getDeviceSetApi() {
        return (DeviceSetApi) ApiFactory.INSTANCE.createApi(DeviceSetApi.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Requests ApiType36 with caching off.
     */
    public final ApiType36 getPrefStore() {
        return (ApiType36) ApiFactory.INSTANCE.createApi(ApiType36.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Obtains the channel helper from FavoritePrefHelper's companion factory for the given
     * Context; createChannelFavoriteHandler accepts such a helper.
     */
    public final FavoritePrefHelper createChannelFavoritePrefs(Context context) {
        return FavoritePrefHelper.Companion.createChannel(context);
    }

    /**
     * Requests ApiRequest with caching off.
     */
    public final ApiRequest getDownloadStore() {
        return (ApiRequest) ApiFactory.INSTANCE.createApi(ApiRequest.class, CoroutineDispatchers.background(), false, null, null);
    }

    /**
     * Obtains the helper from FavoritePrefHelper.Companion.createVod for the given Context;
     * createVodFavoriteHandler accepts such a helper.
     */
    public final FavoritePrefHelper createVodFavoritePrefs(Context context) {
        return FavoritePrefHelper.Companion.createVod(context);
    }

    /**
     * Wraps the given helper in a new FavoriteHandlerChannelImpl; its natural input is the helper
     * from createChannelFavoritePrefs, though the parameter type accepts either variant.
     */
    public final FavoriteHandler createChannelFavoriteHandler(FavoritePrefHelper favoritePrefHelper) {
        return new FavoriteHandlerChannelImpl(favoritePrefHelper);
    }

    /**
     * Requests GetAcsMainMenuApi with caching on.
     */
    public final GetAcsMainMenuApi getAcsMainMenuApi() {
        return (GetAcsMainMenuApi) ApiFactory.INSTANCE.createApi(GetAcsMainMenuApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Wraps the given helper in a new FavoriteHandlerVodImpl; its natural input is the helper from
     * createVodFavoritePrefs, though the parameter type accepts either variant.
     */
    public final FavoriteHandler createVodFavoriteHandler(FavoritePrefHelper favoritePrefHelper) {
        return new FavoriteHandlerVodImpl(favoritePrefHelper);
    }

    /**
     * Requests GetBulkSimpleProgramApi with caching on; from here to the end, every getter that
     * calls createApi passes true.
     */
    public final GetBulkSimpleProgramApi getBulkSimpleProgramApi() {
        return (GetBulkSimpleProgramApi) ApiFactory.INSTANCE.createApi(GetBulkSimpleProgramApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Constructs a new LiTVAccountHolderImpl for the given Context; ProgramInfoUseCaseFactory
     * accepts a LiTVAccountHolder argument.
     */
    public final LiTVAccountHolder createAccountHolder(Context context) {
        return new LiTVAccountHolderImpl(context);
    }

    /**
     * Requests GetContentTypeApi with caching on.
     */
    public final GetContentTypeApi getContentTypeApi() {
        return (GetContentTypeApi) ApiFactory.INSTANCE.createApi(GetContentTypeApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetLineupLiteApi with caching on.
     */
    public final GetLineupLiteApi getLineupLiteApi() {
        return (GetLineupLiteApi) ApiFactory.INSTANCE.createApi(GetLineupLiteApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetMainContentApi with caching on.
     */
    public final GetMainContentApi getMainContentApi() {
        return (GetMainContentApi) ApiFactory.INSTANCE.createApi(GetMainContentApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetMenuApi with caching on; MenuUseCaseFactory takes a GetMenuApi argument.
     */
    public final GetMenuApi getMenuApi() {
        return (GetMenuApi) ApiFactory.INSTANCE.createApi(GetMenuApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetProgramInfoApi with caching on; ProgramInfoUseCaseFactory takes one as an
     * argument.
     */
    public final GetProgramInfoApi getProgramInfoApi() {
        return (GetProgramInfoApi) ApiFactory.INSTANCE.createApi(GetProgramInfoApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetRelatedProgramApi with caching on; RelatedProgramUseCaseFactory takes it as
     * programApi.
     */
    public final GetRelatedProgramApi getRelatedProgramApi() {
        return (GetRelatedProgramApi) ApiFactory.INSTANCE.createApi(GetRelatedProgramApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Third SectionMenuApi getter with the same arguments as getEpgStore and getFavoriteStore;
     * SearchProgramUseCaseFactory takes a parameter of this type named settingsStore.
     */
    public final SectionMenuApi getSettingsStore() {
        return (SectionMenuApi) ApiFactory.INSTANCE.createApi(SectionMenuApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetSeriesInformationApi with caching on; SeriesInformationUseCaseFactory takes it
     * as api.
     */
    public final GetSeriesInformationApi getSeriesInformationApi() {
        return (GetSeriesInformationApi) ApiFactory.INSTANCE.createApi(GetSeriesInformationApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetSeriesTreeApi with caching on; SeriesTreeUseCaseFactory takes it as api.
     */
    public final GetSeriesTreeApi getSeriesTreeApi() {
        return (GetSeriesTreeApi) ApiFactory.INSTANCE.createApi(GetSeriesTreeApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Requests GetSimpleProgramBySeriesApi with caching on; ProgramInfoUseCaseFactory takes one as
     * an argument.
     */
    public final GetSimpleProgramBySeriesApi getSimpleProgramBySeriesApi() {
        return (GetSimpleProgramBySeriesApi) ApiFactory.INSTANCE.createApi(GetSimpleProgramBySeriesApi.class, CoroutineDispatchers.background(), true, null, null);
    }

    /**
     * Same request as getPlaybackStore; ChannelUseCaseFactory's notificationStore parameter has
     * this type.
     */
    public final ContentMenuService getNotificationStore() {
        return (ContentMenuService) ApiFactory.INSTANCE.createApi(ContentMenuService.class, CoroutineDispatchers.background(), true, null, null);
    }
}
