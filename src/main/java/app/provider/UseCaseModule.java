/*
 * Builds the app's use cases and repositories: each provide method returns a new object made from
 * the dependencies it is given, and many of them choose between two implementations by the useTyt
 * flag. The search-section and home-section builders check useLite first and only then useTyt.
 * Both flags come from FlavorFlags once, when the class is initialized, so every call in a process
 * takes the same branch. The shown Provider classes reach the module through the instance field,
 * forward their arguments unchanged and pass the result through ProviderResolver.resolve. Some
 * builders take the output of others, such as ConfigApi, RefreshApi and SessionState, so those
 * objects must exist first.
 */
package app.provider;

import android.content.Context;
import android.webkit.WebView;

import app.api.SeriesProgramListSource;
import app.api.RelativeListService;
import app.api.KeywordProgramListSource;
import app.api.SectionMenuApi;
import app.api.watchnext.ApiRequest;
import app.api.ccc.GroupService;
import app.api.ccc.DeviceRequest;
import app.api.ccc.RequestHandler;
import app.api.ccc.ServiceCall;
import app.api.ProgramInfoService;
import app.acs2.api.AcsBannerApi;
import app.acs2.api.AcsUnitApi;
import app.acs2.api.AcsDetailApi;
import app.acs2.api.AdService;
import app.bookmark.BookmarkRepository;
import app.bookmark.BookmarkUseCase;
import app.bookmark.BookmarkVodRepository;
import app.cdi.urls.CdiUrlsApi;
import app.device2.DeviceEnvUseCase;
import app.device2.DeviceEnvUseCaseLiTV;
import app.device2.DeviceEnvUseCaseTYT;
import app.epg.AccountApi;
import app.epg.CategoryApi;
import app.epg.CategoryListApi;
import app.epg.ChannelApi;
import app.epg.ChannelLineupRepository;
import app.epg.ConfigApi;
import app.epg.ContentApi;
import app.epg.DeviceApi;
import app.epg.DownloadDatabaseUseCase;
import app.epg.EpgApi;
import app.epg.EpgCategoryRepositoryImpl;
import app.epg.EpgLineupRepository;
import app.epg.EpgScheduleQueryUseCase;
import app.epg.GetContentTypeUseCase;
import app.epg.GetLiTVConfigUseCase;
import app.epg.GetSectionsUseCaseLiTV;
import app.epg.GetSeriesInfoUseCase;
import app.epg.GetSeriesTreeUseCase;
import app.epg.GetSeriesTreeWithCdiUseCase;
import app.epg.GetVodRecommendUseCase;
import app.epg.GetWelcomePageAdObjUseCase;
import app.epg.GetWelcomePageAdObjUseCase2;
import app.epg.LineupApi;
import app.epg.LineupLiteRepository;
import app.epg.LoadApi;
import app.epg.MainContentUseCase;
import app.epg.MainMenuUseCaseImpl;
import app.epg.MenuApi;
import app.epg.MenuUseCase;
import app.epg.OfferApi;
import app.epg.OfiiiCdiContentSectionProvider;
import app.epg.OfiiiCdiSectionProvider;
import app.epg.ProfileApi;
import app.epg.ProgramApi;
import app.epg.ProgramInfoUseCase;
import app.epg.ProgramInfoUseCaseImpl;
import app.epg.RawSectionsFetcher;
import app.epg.RecordingApi;
import app.epg.RefreshApi;
import app.epg.RelatedProgramUseCase;
import app.epg.ReportApi;
import app.epg.ResetApi;
import app.epg.ResolutionListUseCase;
import app.epg.ScheduleApi;
import app.epg.SearchApi;
import app.epg.SearchProgramUseCase;
import app.epg.SearchSectionProvider;
import app.epg.SectionsFetcher;
import app.epg.SessionApi;
import app.epg.SessionState;
import app.epg.SessionStateImpl;
import app.epg.TokenApi;
import app.epg.TopicsFetcher;
import app.epg.TytGetConfigFlow;
import app.epg.CdiMenuFetcher;
import app.epg.LogoutApi;
import app.epg.LitvUrlLoader;
import app.epg.TytUrlLoader;
import app.epg.PuidUpdateUseCase;
import app.epg.WelcomeApi;
import app.hls.M3u8Parser;
import app.normedex.ErrorMapper;
import app.normedex.PreferenceStore;
import app.notification.check.NotificationLoader;
import app.notification.check.NotificationLoaderLitv;
import app.notification.check.NotificationLoaderTyt;
import app.resolution.BitrateLabelFormatter;
import app.resolution.ResolutionLabelProvider;
import app.update.AppUpdateChecker;
import app.update.AppUpdateUseCase;
import app.userstore.LocalBookmarkStore;
import app.userstore.SharedUserPrefs;
import search.ChannelCoreSource;
import search.SearchByPatternSource;
import search.SearchByPatternUseCaseLitvImpl;
import search.SearchByPatternUseCaseTytImpl;
import search.SearchHistoryLocalStore;
import search.SearchHistoryStore;
import search.SearchOptionSource;
import search.SearchOptionUseCaseLitvImpl;
import search.SearchOptionUseCaseTytImpl;
import flavor.FlavorFlags;
import watchnext.WatchNextLitvSource;
import watchnext.WatchNextSource;
import watchnext.WatchNextTytSource;
import app.api.ContentMenuService;
import app.api.ApiType36;
import envapi.TytDeviceEnvApi;
import app.api.SeriesTreeSource;
import app.rules.RuleUtils;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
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
import com.normedex.lib.api.ccc.repo.SearchProgramRepository;
import com.normedex.lib.api.clientvar.BookmarkHandler;
import com.normedex.lib.api.env.DeviceDeleteApi;
import com.normedex.lib.api.env.DeviceGetApi;
import com.normedex.lib.api.env.DeviceSetApi;
import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDao;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import com.normedex.lib.api.epg.query.EpgRuleUtils;
import com.normedex.lib.api.epg.query.EpgScheduleQueryDao;
import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi;
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi;
import com.normedex.lib.api.load.GetURLsApi;
import com.normedex.lib.api.load.GetURLsNoAuthApi;
import com.normedex.lib.api.puid.PuidApi;
import com.normedex.lib.api.system_notification.SystemNotificationApi;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCaseImpl;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCaseTytLocalImpl;
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase;
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCaseLiTVImpl;
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCaseTytLocalImpl;
import com.normedex.lib.utils.Log;
import com.tyt.lib.api.load.GetTytURLsApi;

/**
 * The class is final and its constructor is private, so instance is the only object; the methods
 * keep no per-object state and read only the two static flags.
 */
public final class UseCaseModule {
    /**
     * This field is initialized before useTyt and useLite in textual order, so the empty
     * constructor must not read the flags: at that moment both still hold false.
     */
    public static final UseCaseModule instance = new UseCaseModule();

    // build flavor switches that pick the implementation of each use case
    private static final boolean useTyt  = FlavorFlags.isTyt();
    /**
     * When true, provideSearchProgramApiUseCase and provideHomeUseCase return their lite
     * implementations even if useTyt is also true, and provideSessionUseCase turns the account
     * flag off.
     */
    private static final boolean useLite = FlavorFlags.isLite();

    /**
     * The constructor is private so that instance stays the only UseCaseModule.
     */
    private UseCaseModule() {
    }

    /**
     * The same for every flavor: the recommend JSON API is wrapped in a GetVodRecommendUseCase and
     * returned as a LogoutApi, the type provideHomeUseCase takes as recommendUseCase.
     */
    public final LogoutApi provideRecommendUseCase(HiNetPPNRecommendJsonApi hiNetPPNRecommendJsonApi) {
        return new GetVodRecommendUseCase(hiNetPPNRecommendJsonApi);
    }

    /**
     * With useTyt the welcome use case is built from the ACS unit and banner APIs, and the
     * GetWelcomePageApi is not used. Otherwise GetWelcomePageAdObjUseCase works through that API
     * and ignores groupsStore and adStore. The config, session state and dispatcher go to both.
     */
    public final ProfileApi provideWelcomeUseCase(ILiTVConfig configUseCase,
                                                              SessionState SourceUseCase,
                                                              GetWelcomePageApi api,
                                                              AcsUnitApi groupsStore,
                                                              AcsBannerApi adStore,
                                                              CoroutineDispatcher executor) {
        if (useTyt) {
            return new GetWelcomePageAdObjUseCase2(configUseCase, SourceUseCase, groupsStore, adStore, executor);
        } else {
            return new GetWelcomePageAdObjUseCase(configUseCase, SourceUseCase, api, executor);
        }
    }

    /**
     * Returns a new M3u8Parser on every call; provideSessionUseCase takes one as its FlavorHolder
     * argument.
     */
    public final M3u8Parser provideEmptyHolder() {
        return new M3u8Parser();
    }

    /**
     * Builds a ResolutionListUseCase from the dispatcher, parser, label formatter and session
     * state, and sets its account flag from useLite before returning it as an AccountApi.
     */
    public final AccountApi provideSessionUseCase(CoroutineDispatcher executor,
                                                              M3u8Parser FlavorHolder,
                                                              BitrateLabelFormatter ResourceWrapper,
                                                              SessionState SourceUseCase
    ) {
        final ResolutionListUseCase useCase =
                new ResolutionListUseCase(executor, FlavorHolder, ResourceWrapper, SourceUseCase);
        // Lite builds get false and all others get true. For example, with useLite true and useTyt
        // true the result is still false, because useTyt is not consulted here.
        useCase.setAccountActive(!useLite);
        return useCase;
    }

    /**
     * The Context is used only to get its Resources, which ResolutionLabelProvider receives; the
     * result is the kind of BitrateLabelFormatter that provideSessionUseCase takes.
     */
    public final BitrateLabelFormatter provideResourceWrapper(final Context context) {
        return new ResolutionLabelProvider(context.getResources());
    }

    /**
     * The useTyt branch searches through the DeviceRequest and the KeywordProgramListSource and
     * leaves patternUseCase unused. The other branch uses only the SearchByPatternApi, the config
     * and the dispatcher.
     */
    public final SearchByPatternSource provideSearchByPatternUseCase(SearchByPatternApi patternUseCase,
                                                                   DeviceRequest devicePlaybackUseCase,
                                                                   KeywordProgramListSource platformStore,
                                                                   ILiTVConfig configUseCase,
                                                                   CoroutineDispatcher executor) {
        if (useTyt) {
            return new SearchByPatternUseCaseTytImpl(configUseCase, devicePlaybackUseCase, platformStore, executor);
        } else {
            return new SearchByPatternUseCaseLitvImpl(patternUseCase, configUseCase, executor);
        }
    }

    /**
     * Chooses the search history store: useTyt gives SearchHistoryStore with the session state and
     * config, and otherwise SearchHistoryLocalStore gets only the session state.
     */
    public final ChannelCoreSource provideSearchConfig(SessionState sourceUseCase,
                                                                        ILiTVConfig configUseCase) {
        if (useTyt) {
            return new SearchHistoryStore(sourceUseCase, configUseCase);
        } else {
            return new SearchHistoryLocalStore(sourceUseCase);
        }
    }

    /**
     * useTyt selects SearchOptionUseCaseTytImpl over the ApiType36 store, and otherwise
     * SearchOptionUseCaseLitvImpl over the SearchOptionApi; the config and dispatcher go to both.
     */
    public final SearchOptionSource provideSearchOptionUseCase(SearchOptionApi optionModel,
                                                                         ApiType36 platformStore,
                                                                         ILiTVConfig configUseCase,
                                                                         CoroutineDispatcher executor) {
        return useTyt
                ? new SearchOptionUseCaseTytImpl(platformStore, configUseCase, executor)
                : new SearchOptionUseCaseLitvImpl(optionModel, configUseCase, executor);
    }

    /**
     * Uses the same implementation for every flavor; the returned ScheduleApi is the type
     * provideHomeUseCase expects as searchProgramUseCase.
     */
    public final ScheduleApi provideSearchProgramUseCase(SearchProgramRepository programUseCase,
                                                                     ILiTVConfig configUseCase,
                                                                     CoroutineDispatcher executor) {
        return new SearchProgramUseCase(programUseCase,configUseCase,executor);
    }

    /**
     * Both flavors receive the same three arguments and only the class differs:
     * NotificationLoaderTyt when useTyt is set, and NotificationLoaderLitv otherwise.
     */
    public final NotificationLoader provideNotificationUseCase(SessionState SourceUseCase,
                                                                                    SystemNotificationApi systemMessageUseCase,
                                                                                    CoroutineDispatcher executor) {
        if (useTyt) {
            return new NotificationLoaderTyt(SourceUseCase, systemMessageUseCase, executor);
        } else {
            return new NotificationLoaderLitv(SourceUseCase, systemMessageUseCase, executor);
        }
    }

    /**
     * Reads the default user agent from a throwaway WebView, stores it in the config, and then
     * returns a PuidUpdateUseCase built from that same config object.
     */
    public final ResetApi provideUserAgentUseCase(ILiTVConfig configUseCase,
            PuidApi puidUseCase, SessionState SourceUseCase, Context context, CoroutineDispatcher executor) {
        // best effort: on failure the configured user agent stays as it is
        try {
            // Android expects WebView to be used on the UI thread, so calling this from another
            // thread may end in the catch below.
            final String userAgent = new WebView(context).getSettings().getUserAgentString();
            configUseCase.setUserAgent(userAgent);
        } catch (Exception ignore) {
        }
        // This runs whether or not the user agent was set, because the catch above lets the method
        // go on.
        return new PuidUpdateUseCase(configUseCase, puidUseCase, SourceUseCase, executor);
    }

    /**
     * useTyt gives WatchNextTytSource over the watch-next ApiRequest and the config; otherwise
     * WatchNextLitvSource gets only the default-pictures API.
     */
    public final WatchNextSource provideWatchNextUseCase(ApiRequest  watchNextApiUseCase,
                                                                  WatchNextDefaultPicsApi getWatchNextPathsUseCase,
                                                                  ILiTVConfig configUseCase) {
        return useTyt
                ? new WatchNextTytSource(watchNextApiUseCase, configUseCase)
                :    new WatchNextLitvSource(getWatchNextPathsUseCase);
    }

    /**
     * Exposes the flag read at class initialization, which stays fixed for the rest of the
     * process.
     */
    public final boolean isTyt() { return useTyt; }

    /**
     * Returns a new SharedUserPrefs over the Context on each call; this is the LocalBookmarkStore
     * that the bookmark and favorite builders take.
     */
    public final LocalBookmarkStore provideContextHelper(final Context context) {
        return new SharedUserPrefs(context);
    }

    /**
     * Builds the same SessionStateImpl for every flavor; many other builders here take its result
     * as SourceUseCase or sourceUseCase.
     */
    public final SessionState provideSourceUseCase(final CoroutineDispatcher executor, final PreferenceStore PreferenceUseCase) {
        // Logs useTyt each time this runs, so the logs show which branch the other builders
        // follow.
        Log.c("IS_USE_TYT", "IS_USE_TYT = " + useTyt);
        return new SessionStateImpl(executor, PreferenceUseCase);
    }

    /**
     * The same for every flavor: an AppUpdateUseCase is built from the Context and the config and
     * returned as an AppUpdateChecker.
     */
    public final AppUpdateChecker provideSettingsStore(final Context context , final ILiTVConfig configUseCase) {
        return new AppUpdateUseCase(context,configUseCase);
    }

    /**
     * useTyt builds BookmarkUseCase from the local store, lineup, session state, config and
     * historyStore. Otherwise BookmarkVodRepository uses the holder, lineup, session state,
     * config, local store and the BookmarkHandler. The result is the BookmarkRepository that
     * provideProgramInfoUseCase expects.
     */
    public final BookmarkRepository provideBookmarkUseCase(LiTVAccountHolder holder,
                                                                           ILiTVConfig configUseCase,
                                                                           BookmarkHandler bookmarkUseCase,
                                                                           LineupApi epgUseCase,
                                                                           SessionState SourceUseCase,
                                                                           GroupService  groupsStore,
                                                                           SeriesProgramListSource  historyStore,
                                                                           LocalBookmarkStore contextHelper) {
        if (useTyt) {
            return new BookmarkUseCase(contextHelper, epgUseCase, SourceUseCase, configUseCase, historyStore);

        } else {
            return new BookmarkVodRepository(holder, epgUseCase, SourceUseCase, configUseCase, contextHelper, bookmarkUseCase);
        }

    }

    /**
     * The two sets of get/set/delete APIs share their types, so swapping them at a call site still
     * compiles but hands the wrong set to the chosen implementation; only the useTyt branch uses
     * sizeStore.
     */
    public final DeviceEnvUseCase provideDeviceUseCase(ILiTVConfig configUseCase,
                                                                              DeviceGetApi deviceGetUseCase,
                                                                              DeviceSetApi deviceSetUseCase,
                                                                              DeviceDeleteApi deviceDeleteUseCase,
                                                                              DeviceGetApi getEnvStore,
                                                                              DeviceSetApi addEnvStore,
                                                                              DeviceDeleteApi delEnvStore,
                                                                              TytDeviceEnvApi sizeStore) {
        return useTyt
                ? new DeviceEnvUseCaseTYT(getEnvStore, addEnvStore, delEnvStore, sizeStore, configUseCase)
                : new DeviceEnvUseCaseLiTV(deviceGetUseCase, deviceSetUseCase, deviceDeleteUseCase, configUseCase);
    }

    /**
     * Builds the same DownloadDatabaseUseCase for every flavor, passing the download helper,
     * config and dispatcher in the order they arrive.
     */
    public final CategoryApi provideEpgDownloadUseCase(EpgSQLiteDownloadHelper downLoadUseCase,
                                                                          ILiTVConfig configUseCase,
                                                                          CoroutineDispatcher executor) {
        return new DownloadDatabaseUseCase(downLoadUseCase,configUseCase,executor);
    }


    /**
     * Uses one implementation for all flavors: an EpgCategoryRepositoryImpl over the dispatcher
     * and the category DAO.
     */
    public final CategoryListApi provideCategoryUseCase(CoroutineDispatcher Executor,
                                                                        EpgCategoryQueryDao EpgCategoryQueryDao) {
        return new EpgCategoryRepositoryImpl(Executor, EpgCategoryQueryDao);
    }

    /**
     * Returns an EpgLineupRepository over the dispatcher and the lineup DAO for every flavor; its
     * LineupApi result is the type that the bookmark and home builders take.
     */
    public final LineupApi provideLineupUseCase(CoroutineDispatcher Executor,
                                                                    EpgLineupQueryDao LineupQueryDao,
                                                                    SessionState SourceUseCase) {
        return new EpgLineupRepository(Executor, LineupQueryDao);
    }

    /**
     * Builds one EpgScheduleQueryUseCase for every flavor, combining the dispatcher, the schedule
     * DAO and the rule utilities.
     */
    public final EpgApi provideScheduleUseCase(CoroutineDispatcher Executor,
                                                               EpgScheduleQueryDao EpgScheduleQueryDao,
                                                               EpgRuleUtils EpgRuleUtils) {
        return new EpgScheduleQueryUseCase(Executor, EpgScheduleQueryDao, EpgRuleUtils);
    }

    /**
     * useTyt builds FavoriteChannelUseCaseTytLocalImpl on the LocalBookmarkStore; otherwise
     * FavoriteChannelUseCaseImpl works with the account holder and the FavoriteHandler. Both read
     * the lineup DAO, config and dispatcher. provideHomeUseCase uses this type only in its branch
     * for neither lite nor useTyt.
     */
    public final FavoriteChannelUseCase provideFavoriteChannelUseCase(LiTVAccountHolder holder,
                                                                                         EpgLineupQueryDao LineupQueryDao,
                                                                                         FavoriteHandler favoriteUseCase,
                                                                                         CoroutineDispatcher Executor,
                                                                                         ILiTVConfig configUseCase,
                                                                                         LocalBookmarkStore contextHelper) {
        if (useTyt) {
            return new FavoriteChannelUseCaseTytLocalImpl(LineupQueryDao, contextHelper, configUseCase, Executor);
        } else {
            return new FavoriteChannelUseCaseImpl(holder, LineupQueryDao, favoriteUseCase, configUseCase, Executor);
        }

    }

    /**
     * The flavors need different inputs: useTyt reads the local store and historyStore, while the
     * other branch reads the holder, the bulk program API and the FavoriteHandler; both take the
     * config and the dispatcher.
     */
    public final FavoriteVodUseCase provideFavoriteVodUseCase(LiTVAccountHolder holder,
                                                                                 ILiTVConfig configUseCase,
                                                                                 GetBulkSimpleProgramApi BulkSimplePro,
                                                                                 FavoriteHandler favoriteUseCase,
                                                                                 CoroutineDispatcher Executor,
                                                                                 RequestHandler deviceUseCase,
                                                                                 GroupService  groupsStore,
                                                                                 SeriesProgramListSource  historyStore,
                                                                                 LocalBookmarkStore contextHelper) {
        if (useTyt) {
            return new FavoriteVodUseCaseTytLocalImpl(contextHelper, configUseCase, historyStore, Executor);
        } else {
            return new FavoriteVodUseCaseLiTVImpl(holder, configUseCase, BulkSimplePro, favoriteUseCase, Executor);
        }
    }

    /**
     * Builds the same class for every flavor. It takes a ConfigApi, the type
     * provideContentTypeUseCase returns, and its RefreshApi result is what provideHomeUseCase and
     * provideSeriesGridUseCase take as mainMenuUseCase.
     */
    public final RefreshApi provideMainMenuUseCase(ILiTVConfig configUseCase,
            GetAcsMainMenuApi GetACSMainMenuUseCase, ConfigApi getContentTypeUseCase) {
        return new MainMenuUseCaseImpl(configUseCase, GetACSMainMenuUseCase, getContentTypeUseCase);
    }

    /**
     * Builds GetContentTypeUseCase for all flavors; the ConfigApi type it returns is taken by the
     * main-menu, program-info, search-section, home and series-grid builders.
     */
    public final ConfigApi provideContentTypeUseCase(ILiTVConfig configUseCase, GetContentTypeApi getContentTypeUseCase) {
        return new GetContentTypeUseCase(configUseCase, getContentTypeUseCase);
    }

    /**
     * useTyt gives TytGetConfigFlow, which gets the database helper but not the download helper;
     * otherwise GetLiTVConfigUseCase gets both helpers.
     */
    public final DeviceApi provideEpgUseCase(ILiTVConfig configUseCase,
                                                             SessionState SourceUseCase,
                                                             EpgSQLiteDownloadHelper EpgDownLoadUseCase,
                                                             EpgSQLiteDBHelper EpgDBUseCase,
                                                             CoroutineDispatcher Executor) {
        return useTyt
                ? new TytGetConfigFlow(configUseCase, SourceUseCase, EpgDBUseCase, Executor)
                : new GetLiTVConfigUseCase(configUseCase, SourceUseCase, EpgDownLoadUseCase, EpgDBUseCase, Executor);
    }


    /**
     * useTyt yields ChannelLineupRepository, which takes the AdService in place of the account
     * holder and the lineup-lite API; otherwise LineupLiteRepository uses those two and not the
     * AdService.
     */
    public final TokenApi provideLineupLiteUseCase(ILiTVConfig configUseCase,
                                                      LiTVAccountHolder holder,
                                                      CoroutineDispatcher Executor,
                                                      GetLineupLiteApi getLineupLiteUseCase,
                                                      AdService adUseCase) {
        return useTyt
                ? new ChannelLineupRepository(configUseCase, Executor, adUseCase)
                : new LineupLiteRepository(configUseCase, holder, Executor, getLineupLiteUseCase);

    }

    /**
     * Builds one MainContentUseCase for every flavor; its LoadApi result is provideHomeUseCase's
     * epgUseCase argument, which only GetSectionsUseCaseLiTV uses there.
     */
    public final LoadApi provideMainContentUseCase(GetMainContentApi MainContentModel, ILiTVConfig configUseCase, CoroutineDispatcher Executor) {
        return new MainContentUseCase(MainContentModel, configUseCase, Executor);
    }

    /**
     * Builds one MenuUseCase for every flavor, returned as a SessionApi, the type
     * provideHomeUseCase takes as menuUseCase.
     */
    public final SessionApi provideMenuUseCase(GetMenuApi GetMenuUseCase, ILiTVConfig configUseCase, CoroutineDispatcher Executor) {
        return new MenuUseCase(GetMenuUseCase, configUseCase, Executor);
    }

    /**
     * The thirteen inputs cover both flavors. useTyt builds ProgramInfoUseCase from the epg,
     * record and up-next stores and the ACS detail API. Otherwise ProgramInfoUseCaseImpl uses the
     * program-info and by-series APIs, the MenuApi and the content-type ConfigApi. Both receive
     * config, bookmarkUseCase, EpgRuleUtils, localCache and holder.
     */
    public final ChannelApi provideProgramInfoUseCase(ILiTVConfig configUseCase,
                                                                      GetProgramInfoApi GetProgramInfoModel,
                                                                      GetSimpleProgramBySeriesApi GetSimpleProgramBySeriesUseCase,
                                                                      MenuApi MenuUseCase,
                                                                      BookmarkRepository bookmarkUseCase,
                                                                      RuleUtils EpgRuleUtils,
                                                                      ErrorMapper localCache,
                                                                      LiTVAccountHolder holder,
                                                                      ConfigApi getContentTypeUseCase,
                                                                      ProgramInfoService  epgStore,
                                                                      ProgramInfoService   recordStore,
                                                                      ServiceCall upNextStore,
                                                                      AcsDetailApi getACSProgramDetailUseCase) {
        if (useTyt) {
            return new ProgramInfoUseCase(epgStore, recordStore, upNextStore, localCache, getACSProgramDetailUseCase, configUseCase, bookmarkUseCase, EpgRuleUtils, holder);
        } else {
            return new ProgramInfoUseCaseImpl(configUseCase, GetProgramInfoModel, GetSimpleProgramBySeriesUseCase, MenuUseCase, bookmarkUseCase, EpgRuleUtils, localCache, holder, getContentTypeUseCase);
        }
    }

    /**
     * useTyt builds ContentApi from the config, the RequestHandler and the RelativeListService;
     * otherwise RelatedProgramUseCase uses the config and the related-program API.
     */
    public final RecordingApi provideRelatedProgramUseCase(ILiTVConfig configUseCase,
            GetRelatedProgramApi relatedProgramUseCase, RequestHandler deviceUseCase, RelativeListService eventBusStore) {
        return useTyt
                ? new ContentApi(configUseCase, deviceUseCase, eventBusStore)
                : new RelatedProgramUseCase(configUseCase, relatedProgramUseCase);
    }

    /**
     * This is a three-way choice, and useLite is tested first, so a build with both flags true
     * gets OfiiiCdiContentSectionProvider with only timerStore. With only useTyt set,
     * OfiiiCdiSectionProvider also receives platformStore. With neither flag set,
     * SearchSectionProvider uses the content-type ConfigApi and the SearchProgramApi in place of
     * the two SectionMenuApi stores.
     */
    public final ProgramApi provideSearchProgramApiUseCase(CoroutineDispatcher Executor,
                                                                      ILiTVConfig configUseCase,
                                                                      SearchProgramApi searchProgramUseCase,
                                                                      ConfigApi getContentTypeUseCase,
            SectionMenuApi platformStore, SectionMenuApi timerStore) {
        if (useLite) {
            return new OfiiiCdiContentSectionProvider(configUseCase, Executor, timerStore);
        } else if (useTyt) {
            return new OfiiiCdiSectionProvider(configUseCase, Executor, platformStore, timerStore);
        } else {
            return new SearchSectionProvider(Executor, configUseCase, getContentTypeUseCase, searchProgramUseCase);
        }
    }

    /**
     * The flags are tested in the same order as in provideSearchProgramApiUseCase, so useLite wins
     * over useTyt. The lite RawSectionsFetcher needs only favoriteStore, config and dispatcher.
     * The useTyt SectionsFetcher adds powerSettingStore and the lineup. The default
     * GetSectionsUseCaseLiTV combines the main-menu, content-type, main-content, search-program,
     * recommend, menu, lineup, favorite-channel and session objects.
     */
    public final SearchApi provideHomeUseCase(CoroutineDispatcher Executor,
            ContentMenuService powerSettingStore, SectionMenuApi favoriteStore, ILiTVConfig configUseCase,
            RefreshApi mainMenuUseCase, ConfigApi getContentTypeUseCase, LoadApi epgUseCase, ScheduleApi searchProgramUseCase,
            LogoutApi recommendUseCase, SessionApi menuUseCase, FavoriteChannelUseCase favoriteChannelUseCase,
            SessionState sourceUseCase, LineupApi epgLineupUseCase) {
        if (useLite) {
            return new RawSectionsFetcher(favoriteStore, configUseCase, Executor);
        } else if (useTyt) {
            return new SectionsFetcher(
                    Executor,
                    powerSettingStore,
                    favoriteStore,
                    epgLineupUseCase,
                    configUseCase);
        } else {
            return new GetSectionsUseCaseLiTV(
                    Executor,
                    configUseCase,
                    mainMenuUseCase,
                    getContentTypeUseCase,
                    epgUseCase,
                    searchProgramUseCase,
                    recommendUseCase,
                    menuUseCase,
                    epgLineupUseCase,
                    favoriteChannelUseCase,
                    sourceUseCase);
        }
    }

    /**
     * Builds GetSeriesInfoUseCase from the config and the series-information API for every flavor.
     */
    public final MenuApi provideSeriesInfoUseCase(ILiTVConfig configUseCase,
                                                                  GetSeriesInformationApi getSeriesInfoUseCase,
                                                                  CoroutineDispatcher Executor) {
        return new GetSeriesInfoUseCase(configUseCase,getSeriesInfoUseCase);
    }

    /**
     * useTyt builds GetSeriesTreeWithCdiUseCase from the series and detail stores plus the
     * dispatcher; otherwise GetSeriesTreeUseCase uses only the config and the series-tree API.
     */
    public final OfferApi provideSeriesTreeUseCase(ILiTVConfig configUseCase,
                                                                         GetSeriesTreeApi getSeriesTreeUseCase,
                                                                         CoroutineDispatcher Executor,
                                                                         SeriesTreeSource seriesStore,
                                                                         ProgramInfoService detailStore) {
        return useTyt
                ? new GetSeriesTreeWithCdiUseCase(configUseCase, seriesStore, detailStore, Executor)
                : new GetSeriesTreeUseCase(configUseCase, getSeriesTreeUseCase);
    }


    /**
     * useTyt gives CdiMenuFetcher over the two ContentMenuService sources. Otherwise TopicsFetcher
     * depends on the main-menu RefreshApi and the content-type ConfigApi, so in that flavor those
     * builders must run first.
     */
    public final WelcomeApi provideSeriesGridUseCase(CoroutineDispatcher Executor,  ContentMenuService seriesGridUseCase,
                                                               ContentMenuService getProgramsUseCase,
                                                               RefreshApi mainMenuUseCase,
                                                               ConfigApi getContentTypeUseCase,
                                                               ILiTVConfig configUseCase) {
        return useTyt
                ? new CdiMenuFetcher(configUseCase, Executor, seriesGridUseCase, getProgramsUseCase)
                : new TopicsFetcher(Executor, mainMenuUseCase, getContentTypeUseCase, configUseCase);
    }

    /**
     * useTyt builds TytUrlLoader from the config, GetTytURLsApi, CdiUrlsApi and the local cache.
     * Otherwise LitvUrlLoader uses the no-auth and authenticated URL APIs, the session state, the
     * account holder and the local cache.
     */
    public final ReportApi provideUrlsUseCase(ILiTVConfig configuration,
                                              GetURLsNoAuthApi PingModel,
                                              GetURLsApi getRealUrlsUseCase,
                                              GetTytURLsApi ApI_urLs,
                                              CdiUrlsApi CdiUrlsApi,
                                              LiTVAccountHolder accountHolder,
                                              ErrorMapper LocalCache,
                                              SessionState SourceUseCase
                                              ) {
        if (useTyt) {
            return new TytUrlLoader(configuration, ApI_urLs, CdiUrlsApi, LocalCache);
        } else {
            return new LitvUrlLoader(configuration, PingModel, getRealUrlsUseCase, SourceUseCase, accountHolder, LocalCache);
        }
    }

}
