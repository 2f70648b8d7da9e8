package com.normedex.tyt

import android.content.Context
import androidx.lifecycle.ViewModel
import app.action.WelcomeEntryPoint
import app.action.WelcomeFragment
import app.action.WelcomeViewModel
import app.watchnext.WatchNextHelper
import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer
import com.normedex.tyt.tv.page.player.vod.VodPlayerViewModel
import vodpanel.VodPlayerEntryPoint
import app.api.ccc.GroupService
import app.bookmark.BookmarkRepository
import app.config.TytConfig
import app.device2.DeviceEnvUseCase
import app.epg.AccountApi
import app.epg.CategoryApi
import app.epg.CategoryListApi
import app.epg.ChannelApi
import app.epg.ConfigApi
import app.epg.DeviceApi
import app.epg.EpgApi
import app.favorites.BookmarkViewModel
import app.favorites.FavoriteChannelViewModel
import app.favorites.FavoriteVodViewModel
import app.epg.LineupApi
import app.epg.LoadApi
import app.epg.LogoutApi
import app.epg.MenuApi
import app.epg.OfferApi
import app.epg.ProfileApi
import app.recommend2.RecommendDialogHelper
import app.provider.AccountServiceLoginFactory
import app.provider.ChannelManagerProvider
import base.CoroutineErrorHandler
import chplayerv2.ChPlayerV2EntryPoint
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.channel.ChannelPlaybackService
import com.normedex.tyt.tv.page.player.ch.v2.ChannelFragmentV2
import com.normedex.tyt.tv.page.player.ch.v2.TvActivityChPlayerV2
import com.normedex.tyt.tv.page.login.TvActivityLogin
import login.guided.HiltInjector
import login.guided.LoginFragment
import login.guided.LoginListener
import login.guided.LoginViewModel
import viewmodelfactory.ViewModelFactories
import app.voddetail.VodDetailEntryPoint
import app.voddetail.VodDetailViewModel
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import tvcard.adapter.TvCardDataAdapter
import com.normedex.tyt.androidtv.recommend.AddRecommendDialogActivity
import com.normedex.tyt.androidtv.recommend.RecommendDialogEntryPoint
import com.normedex.tyt.tv.page.player.channel.TvActivityChannelPlayer
import app.epg.ProgramApi
import app.epg.RecordingApi
import app.epg.RefreshApi
import app.epg.ReportApi
import app.epg.ResetApi
import app.epg.ScheduleApi
import app.epg.SearchApi
import app.epg.SessionApi
import app.epg.SessionState
import app.epg.TokenApi
import app.epg.WelcomeApi
import app.filter.panel.ChannelPlayerEntryPoint
import app.epg2.EpgDaoProvider
import app.normedex.ErrorMapper
import app.normedex.PreferenceStore
import app.notification.check.NotificationLoader
import app.provider.AccountHolderProvider
import app.provider.AcsMainMenuProvider
import app.provider.ApiModule
import app.provider.BookmarkHandlerFactory
import app.provider.BookmarkProvider
import app.provider.BookmarkUseCaseProvider
import app.provider.BulkSimpleProgramProvider
import app.provider.CacheProvider
import app.provider.CachedRepoFactory
import app.provider.CategoryQueryProvider
import app.provider.CategoryUseCaseProvider
import app.provider.ChannelCoreProvider
import app.provider.ChannelListProvider
import app.provider.ChannelStateProvider
import app.provider.ChannelStoreProvider
import app.provider.ChannelUseCaseFactory
import app.provider.ConfigProvider
import app.provider.ContentTypeProvider
import app.provider.ContentTypeUseCaseProvider
import app.provider.DeviceCacheFactory
import app.provider.DeviceDeleteApiProvider
import app.provider.DeviceGetApiProvider
import app.provider.DeviceRepoFactory
import app.provider.DeviceSetApiProvider
import app.provider.DeviceUseCaseProvider
import app.provider.EpgDaoFactory
import app.provider.EpgDownloadUseCaseProvider
import app.provider.EpgLineupDaoProvider
import app.provider.EpgLoaderProvider
import app.provider.EpgProviderFactory
import app.provider.EpgSourceProvider
import app.provider.EpgStoreProvider
import app.provider.EpgUseCaseProvider
import app.provider.EventBusProvider
import app.provider.FavoriteChannelProvider
import app.provider.FavoriteChannelUseCaseFactory
import app.provider.FavoriteHandlerProvider
import app.provider.FavoriteHelperProvider
import app.provider.FavoritePrefProvider
import app.provider.FavoriteSyncProvider
import app.provider.FavoriteVodProvider
import app.provider.FilterProvider
import app.provider.HistoryProvider
import app.provider.HistoryProvider2
import app.provider.LineupLiteProvider
import app.provider.LineupLiteUseCaseProvider
import app.provider.LineupQueryProvider
import app.provider.LineupUseCaseProvider
import app.provider.LoggerProvider
import app.provider.MainContentProvider
import app.provider.MainContentUseCaseProvider
import app.provider.MainMenuUseCaseProvider
import app.provider.MenuApiProvider
import app.provider.MenuUseCaseFactory
import app.provider.NotificationProvider
import app.provider.ProgramInfoProvider
import app.provider.ProgramInfoUseCaseFactory
import app.provider.PuidProvider
import app.provider.PuidRepoProvider
import app.provider.QuerySourceFactory
import app.provider.RecommendProvider
import app.provider.RelatedProgramProvider
import app.provider.RelatedProgramUseCaseFactory
import app.provider.ReminderProvider
import app.provider.ReportProvider
import app.provider.ScheduleUseCaseProvider
import app.provider.SearchByPatternProvider
import app.provider.SearchOptionProvider
import app.provider.SearchOptionProvider2
import app.provider.SearchPatternProvider
import app.provider.SearchProgramLocalFactory
import app.provider.SearchProgramProvider
import app.provider.SearchProgramProvider2
import app.provider.SearchProgramRepositoryFactory
import app.provider.SearchProgramUseCaseFactory
import app.provider.SeriesInfoProvider
import app.provider.SeriesInformationUseCaseFactory
import app.provider.SeriesProgramProvider
import app.provider.SeriesRepoFactory
import app.provider.SeriesTreeProvider
import app.provider.SeriesTreeUseCaseFactory
import app.provider.SessionProvider
import app.provider.SettingsStoreProvider
import app.provider.SourceUseCaseProvider
import app.provider.SubscriptionInfoProvider
import app.provider.SubscriptionProvider
import app.provider.SystemNotificationFactory
import app.provider.TimelineProvider
import app.provider.TimerProvider
import app.provider.UrlRepositoryProvider
import app.provider.UrlsProvider
import app.provider.WatchNextPicsProvider
import app.provider.WatchNextProvider
import app.provider.WelcomePageProvider
import app.layout.category.ActivitySubjectFilterInjector
import app.layout.category.SubjectFilterBindings
import app.layout.category.SubjectFilterInjector
import app.layout.category.SubjectFilterViewModel
import app.provider.ContentRepoFactory
import app.provider.ProgramStoreFactory
import app.provider.ViewerFactory
import app.filter4.FilterContentViewModel
import app.filter4.FilterEntryPoint
import app.filter4.TvFilterFragment
import com.normedex.tyt.tv.page.filter.TvActivityFilter
import app.rules.RuleUtils
import app.search.SearchComponent
import app.search.SearchViewModel
import app.search3.EpgLoader
import app.update.AppUpdateChecker
import app.userstore.LocalBookmarkStore
import com.normedex.lib.api.ILiTVConfig
import tv.fragment.PrivacyFragment
import tv.fragment.SettingPagesEntryPoint
import tv.fragment.TermsOfServiceFragment
import com.normedex.tyt.debug.DebugConfigActivity
import com.normedex.tyt.debug.DebugConfigActivityVM
import com.normedex.tyt.debug.DebugConfigEntryPoint
import tv.fragment.SystemInfoFragment
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.tyt.tv.page.search.TvActivitySearch
import com.normedex.tyt.tv.page.subject.FragmentSubjectFilter
import com.normedex.tyt.tv.page.subject.TvActivitySubjectFilter
import coroutine.CoroutineDispatchers
import flavor.FlavorFlags
import kotlinx.coroutines.CoroutineDispatcher
import search.ChannelCoreSource
import search.SearchByPatternSource
import search.SearchOptionSource
import watchnext.WatchNextSource
import app.tv.section.SectionComponent
import app.tv.section.TvSectionViewModel
import com.normedex.tyt.tv.page.section.SectionFragment
import com.normedex.tyt.tv.page.section.TvActivitySection
import mainpage.MainEntryPoint
import com.normedex.tyt.tv.TvActivityMain
import com.normedex.tyt.tv.page.TvFragmentMenu
import tv.topic.TopicsViewModel
import tv.topic.TvTopicViewModel

/**
 * The app's object graph, one per process, built by LiTVApplication. It builds every object
 * through the app/provider factories (and so through ApiModule and UseCaseModule). The objects
 * the app keeps one of (config, account holder, EPG database helpers, session state) are built
 * once, on first use; the others are built afresh on each request, as their factories do.
 */
class AppComponent(private val context: Context) : RecommendDialogEntryPoint, LoginListener, HiltInjector,
    ActivitySubjectFilterInjector, SubjectFilterInjector, ViewModelFactories.ViewModelCreator, WelcomeEntryPoint,
    VodDetailEntryPoint, SearchComponent, VodPlayerEntryPoint, ChPlayerV2EntryPoint, SettingPagesEntryPoint,
    ChannelPlayerEntryPoint, FilterEntryPoint, SectionComponent, MainEntryPoint, DebugConfigEntryPoint {

    /** The flavour's config: TytConfig for the Tyt flavour, LiTVConfig otherwise. */
    val config: ILiTVConfig by lazy { if (FlavorFlags.isTyt()) TytConfig else LiTVConfig }

    val accountHolder: LiTVAccountHolder by lazy { AccountHolderProvider.provideAccountHolder(context) }

    val epgDbHelper: EpgSQLiteDBHelper by lazy { EpgSQLiteDBHelper.getInstance(context) }

    val epgDownloadHelper: EpgSQLiteDownloadHelper by lazy {
        EpgSQLiteDownloadHelper(CoroutineDispatchers.background(), context)
    }

    /** The preferences behind every SessionState reader and writer. */
    val sessionState: SessionState by lazy {
        SourceUseCaseProvider.provideSourceUseCase(dispatcher(), PreferenceStore(context))
    }

    fun dispatcher(): CoroutineDispatcher = CoroutineDispatchers.background()

    fun errorMapper(): ErrorMapper = CacheProvider.provideCache(context)

    fun puidApi() = PuidProvider.providePuid()

    fun systemNotificationApi() = SystemNotificationFactory.provide()

    fun cdiUrlsApi() = UrlRepositoryProvider.provideUrlRepository()

    // ---- startup: config, EPG, PUID, welcome ad, notice, update --------------------------------

    fun configUseCase(): DeviceApi =
        EpgUseCaseProvider.provideEpgUseCase(config, sessionState, epgDownloadHelper, epgDbHelper, dispatcher())

    fun epgDownloadUseCase(): CategoryApi =
        EpgDownloadUseCaseProvider.provideEpgDownloadUseCase(epgDownloadHelper, config, dispatcher())

    fun puidUpdateUseCase(): ResetApi =
        PuidRepoProvider.providePuidRepo(config, puidApi(), sessionState, context, dispatcher())

    fun welcomeUseCase(): ProfileApi = WelcomePageProvider.provideWelcomePage(
        config, sessionState, ApiModule.INSTANCE.welcomePageApi, CachedRepoFactory.provide(), QuerySourceFactory.provide(), dispatcher()
    )

    fun notificationLoader(): NotificationLoader =
        NotificationProvider.provideSystemNotification(sessionState, systemNotificationApi(), dispatcher())

    fun appUpdateChecker(): AppUpdateChecker = SettingsStoreProvider.provideSettingsStore(context, config)

    fun watchNextSource(): WatchNextSource =
        WatchNextProvider.provideWatchNextPics(HistoryProvider2.provideHistory(), WatchNextPicsProvider.provideWatchNextPics(), config)

    fun deviceEnvUseCase(): DeviceEnvUseCase = DeviceUseCaseProvider.provideDeviceUseCase(
        config, DeviceGetApiProvider.provideDeviceGetApi(), DeviceSetApiProvider.provideDeviceSetApi(),
        DeviceDeleteApiProvider.provideDeviceDeleteApi(), DeviceGetApiProvider.provideDeviceGetApi(),
        DeviceSetApiProvider.provideDeviceSetApi(), DeviceDeleteApiProvider.provideDeviceDeleteApi(), LoggerProvider.provideLogger()
    )

    // ---- EPG: categories, lineups, schedules, channel searches ---------------------------------

    fun categoryUseCase(): CategoryListApi = CategoryUseCaseProvider.provideCategoryUseCase(
        dispatcher(), CategoryQueryProvider.provideCategoryQueryDao(dispatcher(), epgDbHelper)
    )

    fun lineupUseCase(): LineupApi = LineupUseCaseProvider.provideLineupUseCase(
        dispatcher(), LineupQueryProvider.provideLineupQueryDao(dispatcher(), epgDbHelper), sessionState
    )

    fun scheduleUseCase(): EpgApi {
        val ruleUtils = EpgDaoFactory.INSTANCE.createRuleUtils()
        return ScheduleUseCaseProvider.provideScheduleUseCase(
            dispatcher(), EpgDaoFactory.INSTANCE.createScheduleQueryDao(dispatcher(), epgDbHelper, ruleUtils), ruleUtils
        )
    }

    fun lineupLiteUseCase(): TokenApi = LineupLiteUseCaseProvider.provideLineupLiteUseCase(
        config, accountHolder, dispatcher(), LineupLiteProvider.provideLineupLiteApi(), DeviceCacheFactory.provide()
    )

    fun epgDaoProvider(): EpgDaoProvider = EpgLineupDaoProvider.provideEpgLineupDao(EpgProviderFactory(), epgDbHelper)

    /** Channel searches on the EPG database. */
    fun epgLoader(): EpgLoader =
        EpgLoaderProvider.provideEpgLoader(EpgProviderFactory(), config, epgDownloadHelper, epgDaoProvider())

    /** The system's search suggestions. */
    fun epgSource(): EpgLoader = EpgSourceProvider.provideEpgSource(EpgProviderFactory(), config)

    // ---- stream URLs and quality ---------------------------------------------------------------

    fun urlsUseCase(): ReportApi = UrlsProvider.provideUrls(
        config, ApiModule.INSTANCE.urlsNoAuthApi, ApiModule.INSTANCE.urlsApi, ApiModule.INSTANCE.tytUrlsApi,
        cdiUrlsApi(), accountHolder, errorMapper(), sessionState
    )

    fun resolutionListUseCase(): AccountApi = ChannelListProvider.provideChannelList(
        dispatcher(), ChannelStoreProvider.provideChannelStore(), ChannelStateProvider.provideChannelState(context), sessionState
    )

    /** The live channel player's backend (a new one per call, as its factory builds). */
    fun channelPlaybackService(): ChannelPlaybackService = ChannelManagerProvider.provideChannelManager(
        configUseCase(), puidUpdateUseCase(), epgDownloadUseCase(), lineupLiteUseCase(), categoryUseCase(), lineupUseCase(),
        favoriteChannelUseCase(), scheduleUseCase(), sessionState, config, urlsUseCase(), accountHolder, RuleUtils(), EpgRuleUtils()
    )

    // ---- home: menus, topics, sections ---------------------------------------------------------

    fun contentTypeUseCase(): ConfigApi =
        ContentTypeUseCaseProvider.provideContentTypeUseCase(config, ContentTypeProvider.provideContentTypeApi())

    fun mainMenuUseCase(): RefreshApi =
        MainMenuUseCaseProvider.provideMainMenuUseCase(config, AcsMainMenuProvider.provideAcsMainMenuApi(), contentTypeUseCase())

    fun mainContentUseCase(): LoadApi =
        MainContentUseCaseProvider.provideMainContentUseCase(MainContentProvider.provideMainContentApi(), config, dispatcher())

    fun menuUseCase(): SessionApi = MenuUseCaseFactory.provide(MenuApiProvider.provideMenuApi(), config, dispatcher())

    fun searchProgramUseCase(): ScheduleApi = SearchProgramProvider2.provideSearchProgram(
        SearchProgramRepositoryFactory.provide(
            SearchProgramLocalFactory.provide(context, ApiModule.INSTANCE.createJsonParser()), SearchProgramProvider.provideSearchProgram()
        ),
        config, dispatcher()
    )

    fun recommendUseCase(): LogoutApi = RecommendProvider.provideRecommend(ApiModule.INSTANCE.hiNetPpnRecommendApi)

    /** The topics (home tabs). */
    fun topicsUseCase(): WelcomeApi = ChannelUseCaseFactory.provide(
        dispatcher(), ApiModule.INSTANCE.notificationStore, ConfigProvider.provideConfig(), mainMenuUseCase(), contentTypeUseCase(), config
    )

    /** The sections of a topic. */
    fun sectionsUseCase(): SearchApi = FavoriteChannelUseCaseFactory.provide(
        dispatcher(), ApiModule.INSTANCE.notificationStore, ReportProvider.provideReport(), config, mainMenuUseCase(),
        contentTypeUseCase(), mainContentUseCase(), searchProgramUseCase(), recommendUseCase(), menuUseCase(),
        favoriteChannelUseCase(), sessionState, lineupUseCase()
    )

    /** One section's programs. */
    fun sectionProvider(): ProgramApi = SearchProgramUseCaseFactory.provide(
        dispatcher(), config, SearchProgramProvider.provideSearchProgram(), contentTypeUseCase(),
        SubscriptionInfoProvider.provideSubscriptionInfo(), TimerProvider.provideTimer()
    )

    // ---- VOD: program info, series, related ----------------------------------------------------

    fun seriesInfoUseCase(): MenuApi =
        SeriesInformationUseCaseFactory.provide(config, SeriesInfoProvider.provideSeriesInformationApi(), dispatcher())

    fun seriesTreeUseCase(): OfferApi = SeriesTreeUseCaseFactory.provide(
        config, SeriesTreeProvider.provideSeriesTreeApi(), dispatcher(), SeriesRepoFactory.provide(), ReminderProvider.provideReminder()
    )

    fun programInfoUseCase(): ChannelApi = ProgramInfoUseCaseFactory.provide(
        config, ProgramInfoProvider.provideProgramInfoApi(), SeriesProgramProvider.provideSimpleProgramBySeries(),
        seriesInfoUseCase(), bookmarkRepository(), RuleUtils(), errorMapper(), accountHolder, contentTypeUseCase(),
        TimelineProvider.provideTimeline(), SessionProvider.provideSession(), ApiModule.INSTANCE.sessionStore,
        DeviceRepoFactory.provide()
    )

    fun relatedProgramUseCase(): RecordingApi = RelatedProgramUseCaseFactory.provide(
        config, RelatedProgramProvider.provideRelatedProgramApi(), ApiModule.INSTANCE.localStore, EventBusProvider.provideEventBus()
    )

    // ---- search --------------------------------------------------------------------------------

    fun searchByPatternUseCase(): SearchByPatternSource = SearchPatternProvider.provideSearchPattern(
        SearchByPatternProvider.provideSearchByPattern(), BookmarkProvider.provideBookmark(), FilterProvider.provideFilter(),
        config, dispatcher()
    )

    fun searchOptionUseCase(): SearchOptionSource = SearchOptionProvider2.provideSearchOption(
        SearchOptionProvider.provideSearchOption(), SubscriptionProvider.provideSubscription(), config, dispatcher()
    )

    fun searchHistory(): ChannelCoreSource = ChannelCoreProvider.provideChannelCore(sessionState, config)

    // ---- bookmarks and favourites --------------------------------------------------------------

    fun localBookmarkStore(): LocalBookmarkStore = EpgStoreProvider.provideEpgStore(context)

    fun bookmarkRepository(): BookmarkRepository = BookmarkUseCaseProvider.provideBookmarkUseCase(
        accountHolder, config, BookmarkHandlerFactory.provide(dispatcher()), lineupUseCase(), sessionState,
        NO_GROUP_SERVICE, HistoryProvider.provideHistory(), localBookmarkStore()
    )

    fun favoriteChannelUseCase(): FavoriteChannelUseCase = FavoriteChannelProvider.provideFavoriteChannelUseCase(
        accountHolder, LineupQueryProvider.provideLineupQueryDao(dispatcher(), epgDbHelper),
        FavoriteHandlerProvider.provideFavoriteHandler(FavoritePrefProvider.provideFavoritePrefHelper(context)),
        dispatcher(), config, localBookmarkStore()
    )

    fun favoriteVodUseCase(): FavoriteVodUseCase = FavoriteVodProvider.provideFavoriteVodUseCase(
        accountHolder, config, BulkSimpleProgramProvider.provideBulkSimpleProgram(),
        FavoriteSyncProvider.provideFavoriteSync(FavoriteHelperProvider.provideFavoriteHelper(context)), dispatcher(),
        ApiModule.INSTANCE.localStore, NO_GROUP_SERVICE, HistoryProvider.provideHistory(), localBookmarkStore()
    )

    // ---- entry points of the activity bases ----------------------------------------------------

    override fun injectAddRecommendDialogActivity(activity: AddRecommendDialogActivity) {
        activity.presenter = RecommendDialogHelper(sessionState, config)
    }

    /** The login activity and its guided step have no injected fields; the step's view model comes from createViewModel. */
    override fun onLogin(activity: TvActivityLogin) {}

    override fun inject(loginFragment: LoginFragment) {}

    override fun injectTvActivitySubjectFilter(activity: TvActivitySubjectFilter) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
    }

    override fun injectFilter(fragment: FragmentSubjectFilter) {
        SubjectFilterBindings.bindUi(fragment, TvCardDataAdapter())
    }

    override fun injectSystemInfoFragment(fragment: SystemInfoFragment) {
        fragment.config = config
    }

    override fun injectPrivacyFragment(fragment: PrivacyFragment) {
        fragment.config = config
    }

    override fun injectTermsOfServiceFragment(fragment: TermsOfServiceFragment) {
        fragment.config = config
    }

    override fun injectDebugConfigActivity(activity: DebugConfigActivity) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
        activity.deviceEnvUseCase = deviceEnvUseCase()
    }

    /** The view models the activity and fragment bases' default factory asks for (ViewModelFactories). */
    override fun createViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        LoginViewModel::class.java ->
            LoginViewModel(AccountServiceLoginFactory.provide(), RuleUtils(), accountHolder, config, errorMapper())
        SubjectFilterViewModel::class.java ->
            SubjectFilterViewModel(config, ContentRepoFactory.provide(), ProgramStoreFactory.provide(), errorMapper())
        SearchViewModel::class.java ->
            SearchViewModel(dispatcher(), searchHistory(), searchOptionUseCase(), searchByPatternUseCase(), errorMapper())
        VodPlayerViewModel::class.java -> VodPlayerViewModel(
            accountHolder, RuleUtils(), programInfoUseCase(), relatedProgramUseCase(), seriesTreeUseCase(), urlsUseCase(),
            resolutionListUseCase(), bookmarkRepository(), errorMapper(), config, WatchNextHelper(context, bookmarkRepository(), config)
        )
        TopicsViewModel::class.java -> TopicsViewModel(topicsUseCase(), errorMapper())
        TvTopicViewModel::class.java -> TvTopicViewModel(
            sectionsUseCase(), bookmarkRepository(), favoriteVodUseCase(), favoriteChannelUseCase(), lineupUseCase(),
            scheduleUseCase(), config, errorMapper()
        )
        BookmarkViewModel::class.java -> BookmarkViewModel(bookmarkRepository(), config, ContentRepoFactory.provide(), errorMapper())
        FavoriteVodViewModel::class.java -> FavoriteVodViewModel(favoriteVodUseCase(), ContentRepoFactory.provide(), config, errorMapper())
        FavoriteChannelViewModel::class.java -> FavoriteChannelViewModel(favoriteChannelUseCase(), scheduleUseCase(), config, errorMapper())
        FilterContentViewModel::class.java ->
            FilterContentViewModel(ViewerFactory.provide(), ProgramStoreFactory.provide(), config, errorMapper())
        TvSectionViewModel::class.java -> TvSectionViewModel(sectionProvider(), errorMapper())
        WelcomeViewModel::class.java -> WelcomeViewModel(
            notificationLoader(), welcomeUseCase(), configUseCase(), puidUpdateUseCase(), epgDownloadUseCase(),
            SearchProgramLocalFactory.provide(context, ApiModule.INSTANCE.createJsonParser()), bookmarkRepository(), config,
            sessionState, appUpdateChecker(), dispatcher(), errorMapper(), watchNextSource()
        )
        CoroutineErrorHandler::class.java -> CoroutineErrorHandler(config)
        DebugConfigActivityVM::class.java -> DebugConfigActivityVM(deviceEnvUseCase(), errorMapper())
        VodDetailViewModel::class.java -> VodDetailViewModel(
            accountHolder, config, programInfoUseCase(), relatedProgramUseCase(), contentTypeUseCase(), seriesTreeUseCase(),
            RuleUtils(), urlsUseCase(), favoriteVodUseCase(), bookmarkRepository(), errorMapper()
        )
        else -> null
    }

    /** The search activity's view model comes from createViewModel, built from the search use cases. */
    override fun inject(activity: TvActivitySearch) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
    }

    override fun injectTvActivityFilter(activity: TvActivityFilter) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
    }

    override fun injectTvFilterFragment(fragment: TvFilterFragment) {
        fragment.errorReporter = errorMapper()
        fragment.metaRepository = TvCardDataAdapter()
    }

    /** The section activity's fields are its base's; its fragment's come from here, its view model from createViewModel. */
    override fun inject(activity: TvActivitySection) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
    }

    override fun inject(fragment: SectionFragment) {
        fragment.config = config
        fragment.tvCardDataAdapter = TvCardDataAdapter()
        fragment.errorMapper = errorMapper()
    }

    override fun injectTvActivityMain(activity: TvActivityMain) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
        activity.startupHelper = WatchNextHelper(context, bookmarkRepository(), config)
    }

    override fun injectTvFragmentMenu(fragment: TvFragmentMenu) {
        fragment.accountHolder = accountHolder
        fragment.loginValidator = RuleUtils()
    }

    override fun injectWelcomeFragment(fragment: WelcomeFragment) {
        fragment.litvConfig = config
        fragment.localPuidStore = sessionState
    }

    override fun injectTvActivityVodDetail(activity: TvActivityVodDetail) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
        activity.errorMapper = errorMapper()
        activity.tvCardDataAdapter = TvCardDataAdapter()
    }

    override fun injectTvActivityVodPlayer(activity: TvActivityVodPlayer) {
        activity.config = config
        activity.tvCardDataAdapter = TvCardDataAdapter()
    }

    override fun injectTvActivityChPlayerV2(activity: TvActivityChPlayerV2) {
        activity.liTVConfig = config
    }

    override fun injectChannelFragmentV2(fragment: ChannelFragmentV2) {
        fragment.channelHelper = errorMapper()
        fragment.channelDataManager = channelPlaybackService()
    }

    override fun injectTvActivityChannelPlayer(activity: TvActivityChannelPlayer) {
        activity.config = config
        activity.noticeRepository = notificationLoader()
        activity.channelDataSource = categoryUseCase()
        activity.programRepository = lineupUseCase()
        activity.userSettings = scheduleUseCase()
        activity.accountHolder = accountHolder
        activity.analytics = RuleUtils()
        activity.streamRepository = urlsUseCase()
        activity.playbackRecord = resolutionListUseCase()
        activity.downloader = errorMapper()
        activity.adRepository = sessionState
        activity.liveSource = lineupLiteUseCase()
        activity.epgRuleUtils = EpgDaoFactory.INSTANCE.createRuleUtils()
        activity.epgDownloadHelper = epgDownloadHelper
        activity.favoriteUseCase = favoriteChannelUseCase()
    }

    private companion object {
        /** UseCaseModule takes a groups store for bookmarks and favourite VOD that neither flavour reads. */
        val NO_GROUP_SERVICE: GroupService? = null
    }
}
