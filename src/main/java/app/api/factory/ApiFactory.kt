/*
 * Maps a requested API interface `Class` to a concrete client and constructs it. Callers pass a
 * `Class` token, a coroutine dispatcher, and optionally a cache flag, an `OkHttpClient.Builder`
 * and a `JsonParser`. `createApi` fills in any missing builder and parser, then picks the branch
 * whose key equals the `Class`. It calls that implementation's constructor with the same four
 * settings. No instances are kept between calls, so every call yields a new client and no call
 * order is required.
 */
package app.api.factory

import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

import com.normedex.lib.api.BaseHttpGetApi
import com.normedex.lib.api.BaseHttpGetApiImpl
import com.normedex.lib.api.HeaderAnnotationExampleApi
import com.normedex.lib.api.HeaderAnnotationExampleApiImpl
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.account.AccountServiceLoginApi
import com.normedex.lib.api.account.AccountServiceLoginApiImpl
import com.normedex.lib.api.acs.GetAcsMainMenuApi
import com.normedex.lib.api.acs.GetAcsMainMenuApiImpl
import com.normedex.lib.api.acs.GetWelcomePageApi
import com.normedex.lib.api.acs.GetWelcomePageApiImpl
import com.normedex.lib.api.ad.report.InsertYahooAdLogApi
import com.normedex.lib.api.ad.report.InsertYahooAdLogApiImpl
import com.normedex.lib.api.ccc.GetBannerApi
import com.normedex.lib.api.ccc.GetBannerApiImpl
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApiImpl
import com.normedex.lib.api.ccc.GetContentTypeApi
import com.normedex.lib.api.ccc.GetContentTypeApiImpl
import com.normedex.lib.api.ccc.GetLineupLiteApi
import com.normedex.lib.api.ccc.GetLineupLiteApiImpl
import com.normedex.lib.api.ccc.GetMainContentApi
import com.normedex.lib.api.ccc.GetMainContentApiImpl
import com.normedex.lib.api.ccc.GetMenuApi
import com.normedex.lib.api.ccc.GetMenuApiImpl
import com.normedex.lib.api.ccc.GetProgramInfoApi
import com.normedex.lib.api.ccc.GetProgramInfoApiImpl
import com.normedex.lib.api.ccc.GetRelatedProgramApi
import com.normedex.lib.api.ccc.GetRelatedProgramApiImpl
import com.normedex.lib.api.ccc.GetSeriesInformationApi
import com.normedex.lib.api.ccc.GetSeriesInformationApiImpl
import com.normedex.lib.api.ccc.GetSeriesTreeApi
import com.normedex.lib.api.ccc.GetSeriesTreeApiImpl
import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApi
import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApiImpl
import com.normedex.lib.api.ccc.SearchByPatternApi
import com.normedex.lib.api.ccc.SearchByPatternApiImpl
import com.normedex.lib.api.ccc.SearchOptionApi
import com.normedex.lib.api.ccc.SearchOptionApiImpl
import com.normedex.lib.api.ccc.SearchProgramApi
import com.normedex.lib.api.ccc.SearchProgramApiImpl
import com.normedex.lib.api.chw.CustomerWatchHistoryApi
import com.normedex.lib.api.chw.CustomerWatchHistoryApiImpl
import com.normedex.lib.api.clientvar.GetAccountVarApi
import com.normedex.lib.api.clientvar.GetAccountVarApiImpl
import com.normedex.lib.api.clientvar.GetGlobalVarNoAuthApi
import com.normedex.lib.api.clientvar.GetGlobalVarNoAuthApiImpl
import com.normedex.lib.api.clientvar.SetAccountVarApi
import com.normedex.lib.api.clientvar.SetAccountVarApiImpl
import com.normedex.lib.api.config.GetBootstrapApi
import com.normedex.lib.api.config.GetBootstrapApiImpl
import com.normedex.lib.api.config.GetConfigNoAuthApi
import com.normedex.lib.api.config.GetConfigNoAuthApiImpl
import com.normedex.lib.api.env.DeviceDeleteApi
import com.normedex.lib.api.env.DeviceDeleteApiImpl
import com.normedex.lib.api.env.DeviceGetApi
import com.normedex.lib.api.env.DeviceGetApiImpl
import com.normedex.lib.api.env.DeviceSetApi
import com.normedex.lib.api.env.DeviceSetApiImpl
import com.normedex.lib.api.filter.ContentFilterApi
import com.normedex.lib.api.filter.ContentFilterApiImpl
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApiImpl
import com.normedex.lib.api.fino.launcher.recommend.LauncherRecommendApi
import com.normedex.lib.api.fino.launcher.recommend.LauncherRecommendApiImpl
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApi
import com.normedex.lib.api.fino.launcher.watch_next.WatchNextDefaultPicsApiImpl
import com.normedex.lib.api.load.GetAdURLsApi
import com.normedex.lib.api.load.GetAdURLsApiImpl
import com.normedex.lib.api.load.GetURLsApi
import com.normedex.lib.api.load.GetURLsApiImpl
import com.normedex.lib.api.load.GetURLsNoAuthApi
import com.normedex.lib.api.load.GetURLsNoAuthApiImpl
import com.normedex.lib.api.puid.PuidApi
import com.normedex.lib.api.puid.PuidApiImpl
import com.normedex.lib.api.system_notification.SystemNotificationApi
import com.normedex.lib.api.system_notification.SystemNotificationApiImpl
import com.tyt.lib.api.load.GetTytURLsApi
import com.tyt.lib.api.load.GetTytURLsApiImpl

/**
 * A Kotlin object with no fields. `createApi` is called as `ApiFactory.createApi(...)` without
 * construction, and its result depends only on the arguments passed.
 */
object ApiFactory {

    /**
     * Builds the implementation registered for clazz and returns it as the type asked for.
     * useCache defaults to true; a null callback becomes a new OkHttpClient.Builder and a null
     * parser a new JsonParserGsonImpl. The settings are passed to the constructor. An unregistered
     * class throws IllegalArgumentException rather than returning null, so a new API must get its
     * own branch before it can be requested.
     */
    @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
    fun <T> createApi(
        clazz: Class<T>,
        config: CoroutineDispatcher,
        useCache: Boolean = true,
        callback: OkHttpClient.Builder? = null,
        parser: JsonParser? = null
    ): T {
        // Shadowing the parameter with a non-null local lets every branch pass a non-null builder.
        // When the caller supplies a builder, that same reference goes to the constructor, so one
        // builder reused across several calls reaches each of those clients. With null, each call
        // gets its own fresh builder.
        val callback = callback ?: OkHttpClient.Builder()
        // The parser follows the same pattern. A null argument means each call constructs its own
        // `JsonParserGsonImpl`, while a supplied parser is handed unchanged to the
        // implementation's constructor.
        val parser = parser ?: JsonParserGsonImpl()
        // Matching uses `Class` equality, so only the exact interface `Class` hits a branch;
        // passing an `Impl` class or a subtype falls through to the `else`. Branches are tried top
        // to bottom and the first match wins, so a duplicated key would leave the later branch
        // unreachable. For example, `createApi(GetMenuApi::class.java, dispatcher)` reaches the
        // `GetMenuApi` branch and returns a `GetMenuApiImpl` built with `useCache` true, a new
        // builder and a Gson parser.
        return when (clazz) {
            // Every constructor call takes its arguments as `(config, callback, useCache,
            // parser)`. This differs from `createApi`'s own parameter order, where `useCache`
            // comes before `callback`, so an implementation added here must accept the constructor
            // order.
            BaseHttpGetApi::class.java -> BaseHttpGetApiImpl(config, callback, useCache, parser)
            HeaderAnnotationExampleApi::class.java -> HeaderAnnotationExampleApiImpl(config, callback, useCache, parser)
            CustomerWatchHistoryApi::class.java -> CustomerWatchHistoryApiImpl(config, callback, useCache, parser)
            ContentFilterApi::class.java -> ContentFilterApiImpl(config, callback, useCache, parser)
            HiNetPPNRecommendJsonApi::class.java -> HiNetPPNRecommendJsonApiImpl(config, callback, useCache, parser)
            WatchNextDefaultPicsApi::class.java -> WatchNextDefaultPicsApiImpl(config, callback, useCache, parser)
            SystemNotificationApi::class.java -> SystemNotificationApiImpl(config, callback, useCache, parser)
            // From here on, many keys and implementations are written with package-qualified names
            // instead of imports. In each such branch the built class lives in the same package as
            // its key.
            services.ApiType4::class.java -> services.ApiType4Impl(config, callback, useCache, parser)
            services.ApiType6::class.java -> services.ApiType6Impl(config, callback, useCache, parser)
            endpoints.ApiType8::class.java -> endpoints.ApiType8Impl(config, callback, useCache, parser)
            // The simple name `ApiRequest` belongs to two distinct interfaces, this one in
            // `app.network` and another in `app.api.watchnext`. Because matching is by `Class`,
            // each gets its own implementation and neither branch shadows the other.
            app.network.ApiRequest::class.java -> app.network.JsonApiRequest(config, callback, useCache, parser)
            app.api.ccc.RequestSource::class.java -> app.api.ccc.RequestConfig(config, callback, useCache, parser)
            gateway.ApiType14::class.java -> gateway.ApiType14Impl(config, callback, useCache, parser)
            // Implementation names do not always use an `Impl` suffix, so the class built for a
            // key is known only from its branch; here `api.ApiService` yields
            // `api.ContentTypeMetaApi`.
            api.ApiService::class.java -> api.ContentTypeMetaApi(config, callback, useCache, parser)
            app.filter.FilterPanel::class.java -> app.filter.FilterPanelApi(config, callback, useCache, parser)
            app.recommend.ApiType20::class.java -> app.recommend.RecommendRequest(config, callback, useCache, parser)
            app.api.watchnext.ApiRequest::class.java ->
                app.api.watchnext.WatchNextDefaultPicsRequest(config, callback, useCache, parser)
            backend.ApiType24::class.java -> backend.ApiType24Impl(config, callback, useCache, parser)
            resources.ApiType26::class.java -> resources.ApiType26Impl(config, callback, useCache, parser)
            queries.ApiType28::class.java -> queries.ApiType28Impl(config, callback, useCache, parser)
            lookup.ApiType30::class.java -> lookup.ApiType30Impl(config, callback, useCache, parser)
            app.tv.api.ApiDataSource::class.java -> app.tv.api.ApiConfigHolder(config, callback, useCache, parser)
            requests.ApiType34::class.java -> requests.ApiType34Impl(config, callback, useCache, parser)
            app.api.ApiType36::class.java -> app.api.HotSearchApi(config, callback, useCache, parser)
            rest.ApiType38::class.java -> rest.ApiType38Impl(config, callback, useCache, parser)
            web.ApiType40::class.java -> web.ApiType40Impl(config, callback, useCache, parser)
            server.ApiType42::class.java -> server.ApiType42Impl(config, callback, useCache, parser)
            app.api.ContentMenuService::class.java -> app.api.ContentMenuApi(config, callback, useCache, parser)
            // `app.api.ProgramInfoService` builds `app.api.ProgramInfoApi`. That is a different
            // class from `app.api.ccc.ProgramInfoApi`, which the `app.api.ccc.ServiceCall` branch
            // builds further down; the package alone decides which one is returned.
            app.api.ProgramInfoService::class.java -> app.api.ProgramInfoApi(config, callback, useCache, parser)
            app.api.ApiType48::class.java -> app.api.ApiType48Impl(config, callback, useCache, parser)
            app.api.RelativeListService::class.java -> app.api.RelativeListApi(config, callback, useCache, parser)
            app.api.SectionMenuApi::class.java -> app.api.ContentSectionApi(config, callback, useCache, parser)
            app.api.SeriesTreeSource::class.java -> app.api.SeriesTreeApi(config, callback, useCache, parser)
            app.api.KeywordProgramListSource::class.java -> app.api.KeywordProgramListApi(config, callback, useCache, parser)
            app.api.ApiType58::class.java -> app.api.ApiType58Impl(config, callback, useCache, parser)
            platform.ApiType60::class.java -> platform.ApiType60Impl(config, callback, useCache, parser)
            app.cdi.urls.CdiUrlsApi::class.java -> app.cdi.urls.CdiUrlRepository(config, callback, useCache, parser)
            // The imported com.normedex.lib.api interfaces continue here. Some have similarly named
            // counterparts in app.api packages that are mapped separately, for example
            // GetSeriesTreeApi here and app.api.SeriesTreeSource, which builds SeriesTreeApi. Which one
            // is built depends only on the Class passed in.
            AccountServiceLoginApi::class.java -> AccountServiceLoginApiImpl(config, callback, useCache, parser)
            GetAcsMainMenuApi::class.java -> GetAcsMainMenuApiImpl(config, callback, useCache, parser)
            GetWelcomePageApi::class.java -> GetWelcomePageApiImpl(config, callback, useCache, parser)
            InsertYahooAdLogApi::class.java -> InsertYahooAdLogApiImpl(config, callback, useCache, parser)
            GetBannerApi::class.java -> GetBannerApiImpl(config, callback, useCache, parser)
            GetBulkSimpleProgramApi::class.java -> GetBulkSimpleProgramApiImpl(config, callback, useCache, parser)
            GetContentTypeApi::class.java -> GetContentTypeApiImpl(config, callback, useCache, parser)
            GetLineupLiteApi::class.java -> GetLineupLiteApiImpl(config, callback, useCache, parser)
            GetMainContentApi::class.java -> GetMainContentApiImpl(config, callback, useCache, parser)
            GetMenuApi::class.java -> GetMenuApiImpl(config, callback, useCache, parser)
            GetProgramInfoApi::class.java -> GetProgramInfoApiImpl(config, callback, useCache, parser)
            GetRelatedProgramApi::class.java -> GetRelatedProgramApiImpl(config, callback, useCache, parser)
            GetSeriesInformationApi::class.java -> GetSeriesInformationApiImpl(config, callback, useCache, parser)
            GetSeriesTreeApi::class.java -> GetSeriesTreeApiImpl(config, callback, useCache, parser)
            GetSimpleProgramBySeriesApi::class.java -> GetSimpleProgramBySeriesApiImpl(config, callback, useCache, parser)
            SearchByPatternApi::class.java -> SearchByPatternApiImpl(config, callback, useCache, parser)
            SearchOptionApi::class.java -> SearchOptionApiImpl(config, callback, useCache, parser)
            SearchProgramApi::class.java -> SearchProgramApiImpl(config, callback, useCache, parser)
            GetAccountVarApi::class.java -> GetAccountVarApiImpl(config, callback, useCache, parser)
            GetGlobalVarNoAuthApi::class.java -> GetGlobalVarNoAuthApiImpl(config, callback, useCache, parser)
            SetAccountVarApi::class.java -> SetAccountVarApiImpl(config, callback, useCache, parser)
            GetBootstrapApi::class.java -> GetBootstrapApiImpl(config, callback, useCache, parser)
            GetConfigNoAuthApi::class.java -> GetConfigNoAuthApiImpl(config, callback, useCache, parser)
            DeviceDeleteApi::class.java -> DeviceDeleteApiImpl(config, callback, useCache, parser)
            DeviceGetApi::class.java -> DeviceGetApiImpl(config, callback, useCache, parser)
            DeviceSetApi::class.java -> DeviceSetApiImpl(config, callback, useCache, parser)
            // This key is package-qualified, unlike the imported `DeviceDeleteApi`, `DeviceGetApi`
            // and `DeviceSetApi` keys around it. It is still matched within the same `when`, so
            // where a branch sits in the source does not change which `Class` it answers.
            envapi.TytDeviceEnvApi::class.java -> envapi.TytDeviceEnvApiImpl(config, callback, useCache, parser)
            LauncherRecommendApi::class.java -> LauncherRecommendApiImpl(config, callback, useCache, parser)
            GetAdURLsApi::class.java -> GetAdURLsApiImpl(config, callback, useCache, parser)
            GetURLsApi::class.java -> GetURLsApiImpl(config, callback, useCache, parser)
            GetURLsNoAuthApi::class.java -> GetURLsNoAuthApiImpl(config, callback, useCache, parser)
            PuidApi::class.java -> PuidApiImpl(config, callback, useCache, parser)
            services.ApiType64::class.java -> services.ApiType64Impl(config, callback, useCache, parser)
            services.ApiType66::class.java -> services.ApiType66Impl(config, callback, useCache, parser)
            services.ApiType68::class.java -> services.ApiType68Impl(config, callback, useCache, parser)
            services.ApiType70::class.java -> services.ApiType70Impl(config, callback, useCache, parser)
            remote.ApiType72::class.java -> remote.ApiType72Impl(config, callback, useCache, parser)
            // The four `app.acs2.api` keys each map to a class with a `Request` suffix; for
            // instance, `AdService` builds `AcsChannelRequest`. The caller receives it typed as
            // the interface it asked for.
            app.acs2.api.AcsBannerApi::class.java -> app.acs2.api.AcsBannerRequest(config, callback, useCache, parser)
            app.acs2.api.AdService::class.java -> app.acs2.api.AcsChannelRequest(config, callback, useCache, parser)
            app.acs2.api.AcsDetailApi::class.java -> app.acs2.api.AcsDetailRequest(config, callback, useCache, parser)
            app.acs2.api.AcsUnitApi::class.java -> app.acs2.api.AcsUnitRequest(config, callback, useCache, parser)
            online.ApiType82::class.java -> online.ApiType82Impl(config, callback, useCache, parser)
            // These four `app.api.ccc` keys map to classes in the same package. `DeviceRequest`
            // yields `SearchByPatternApi2`, which is a separate class from the imported
            // `com.normedex.lib.api.ccc.SearchByPatternApi` key matched earlier.
            app.api.ccc.RequestHandler::class.java -> app.api.ccc.BulkSimpleProgramApi(config, callback, useCache, parser)
            app.api.ccc.TrackedRequestSource::class.java -> app.api.ccc.TrackedRequestConfig(config, callback, useCache, parser)
            app.api.ccc.ServiceCall::class.java -> app.api.ccc.ProgramInfoApi(config, callback, useCache, parser)
            app.api.ccc.DeviceRequest::class.java -> app.api.ccc.SearchByPatternApi2(config, callback, useCache, parser)
            upstream.ApiType92::class.java -> upstream.ApiType92Impl(config, callback, useCache, parser)
            // In the `origin` package the built classes carry their own names rather than the key
            // name plus `Impl`, so each must be read from its branch.
            origin.ApiType94::class.java -> origin.ApiType95(config, callback, useCache, parser)
            origin.ApiType96::class.java -> origin.ApiType97(config, callback, useCache, parser)
            origin.ApiType98::class.java -> origin.ApiType99(config, callback, useCache, parser)
            // This interface comes from com.tyt.lib.api rather than com.normedex.lib.api, but it is
            // matched the same way as the others.
            GetTytURLsApi::class.java -> GetTytURLsApiImpl(config, callback, useCache, parser)
            // `tyt.TytConfigNoAuthApi` is a key distinct from the imported `GetConfigNoAuthApi`,
            // so asking for one never returns the other's implementation.
            tyt.TytConfigNoAuthApi::class.java -> tyt.TytConfigNoAuthApiImpl(config, callback, useCache, parser)
            adlog.AdLogApi::class.java -> adlog.AdLogClient(config, callback, useCache, parser)
            // `app.api.SeriesProgramListSource` builds `SeriesProgramListApi`, which is separate
            // from the branch for the imported `GetSimpleProgramBySeriesApi`.
            app.api.SeriesProgramListSource::class.java -> app.api.SeriesProgramListApi(config, callback, useCache, parser)
            platform.ApiType104::class.java -> platform.ApiType104Impl(config, callback, useCache, parser)
            external.ApiType106::class.java -> external.ApiType106Impl(config, callback, useCache, parser)
            // This is the last registered branch; a `Class` unmatched by here reaches the `else`,
            // and `createApi` throws instead of returning. The cast to `T` therefore only ever
            // applies to an instance some branch built. Because `T` is erased, that cast is not
            // checked inside this method: a branch whose class does not implement its key
            // interface would fail with `ClassCastException` where the caller uses the result.
            platform.ApiType108::class.java -> platform.ApiType108Impl(config, callback, useCache, parser)
            else-> throw IllegalArgumentException("unknown api exception")
        } as T
    }
}
