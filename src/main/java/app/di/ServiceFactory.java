/*
 * Builds the object graphs for playback and channel data by hand, choosing between two families of
 * implementations with the isTyt flag. Every method works from the application context and runs
 * its work on Dispatchers.getIO(). Each call builds a new PreferenceStore and SessionStateImpl.
 * Remote interfaces come from ApiFactory.INSTANCE.createApi, and EPG storage comes from the shared
 * EpgSQLiteDBHelper instance. createChannelService is the main entry: it selects a config, builds
 * the EPG, token, favourite and URL-loading collaborators, and packs them into a TytChannelData.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import app.acs2.api.AdService;
import app.api.factory.ApiFactory;
import app.cdi.urls.CdiUrlsApi;
import app.config.TytConfig;
import app.epg.AccountApi;
import app.epg.ChannelLineupRepository;
import app.epg.DeviceApi;
import app.epg.DownloadDatabaseUseCase;
import app.epg.EpgCategoryRepositoryImpl;
import app.epg.EpgLineupRepository;
import app.epg.EpgScheduleQueryUseCase;
import app.epg.GetLiTVConfigUseCase;
import app.epg.LineupLiteRepository;
import app.epg.LitvUrlLoader;
import app.epg.PuidUpdateUseCase;
import app.epg.ReportApi;
import app.epg.ResolutionListUseCase;
import app.epg.SessionStateImpl;
import app.epg.TokenApi;
import app.epg.TytGetConfigFlow;
import app.epg.TytUrlLoader;
import app.hls.M3u8Parser;
import app.normedex.ErrorMapper;
import app.normedex.PreferenceStore;
import app.resolution.ResolutionLabelProvider;
import app.rules.RuleUtils;
import app.userstore.SharedUserPrefs;

import android.content.Context;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.LiTVConfig;
import com.normedex.lib.api.ccc.GetLineupLiteApi;
import com.normedex.lib.api.epg.EpgSQLiteDBHelper;
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper;
import com.normedex.lib.api.epg.query.EpgCategoryQueryDaoImpl;
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl;
import com.normedex.lib.api.epg.query.EpgRuleUtils;
import com.normedex.lib.api.epg.query.EpgScheduleQueryDaoImpl;
import com.normedex.lib.api.favorite.FavoriteHandlerChannelImpl;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import com.normedex.lib.api.load.GetURLsApi;
import com.normedex.lib.api.load.GetURLsNoAuthApi;
import com.normedex.lib.api.puid.PuidApi;
import com.normedex.lib.channel.ChannelPlaybackService;
import com.normedex.lib.channel.TytChannelData;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.account.LiTVAccountHolderImpl;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCaseImpl;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCaseTytLocalImpl;
import com.tyt.lib.api.load.GetTytURLsApi;

public final class ServiceFactory {
    public static final ServiceFactory instance = new ServiceFactory();

    private ServiceFactory() {
    }

    /**
     * Returns a ResolutionListUseCase typed as AccountApi. It is wired with an M3u8Parser, a label
     * provider backed by the app resources, and a new session state. The application context is
     * used so the graph does not keep an Activity alive.
     */
    public final AccountApi createRepository(Context context) {
        Context applicationContext = context.getApplicationContext();
        PreferenceStore preferenceStore = new PreferenceStore(applicationContext);
        SessionStateImpl sessionStateImpl = new SessionStateImpl(Dispatchers.getIO(), preferenceStore);
        return new ResolutionListUseCase(Dispatchers.getIO(), new M3u8Parser(), new ResolutionLabelProvider(applicationContext.getResources()), sessionStateImpl);
    }

    public final ChannelPlaybackService createChannelService(boolean isTyt, Context context) {
        Context applicationContext = context.getApplicationContext();
        // The config chosen here goes to every config-aware collaborator below, so both branches
        // stay on one config family.
        ILiTVConfig config = getConfig(isTyt);
        LiTVAccountHolderImpl liTVAccountHolderImpl = new LiTVAccountHolderImpl(applicationContext);
        CoroutineDispatcher apiConfig = Dispatchers.getIO();
        PreferenceStore preferenceStore = new PreferenceStore(applicationContext);
        SessionStateImpl sessionStateImpl = new SessionStateImpl(Dispatchers.getIO(), preferenceStore);
        // getInstance returns a helper that the DAOs below and the device API all read, while the
        // download helper is a new object for each call.
        EpgSQLiteDBHelper epgSQLiteDBHelper = EpgSQLiteDBHelper.getInstance(applicationContext);
        EpgSQLiteDownloadHelper epgSQLiteDownloadHelper = new EpgSQLiteDownloadHelper(apiConfig, applicationContext);
        // For TYT the config flow reads the database directly. The other path also gets the
        // download helper, so it can fetch the EPG database itself.
        DeviceApi deviceApi = isTyt ? new TytGetConfigFlow(config, sessionStateImpl, epgSQLiteDBHelper, apiConfig) : new GetLiTVConfigUseCase(config, sessionStateImpl, epgSQLiteDownloadHelper, epgSQLiteDBHelper, apiConfig);
        PuidApi puidApi = (PuidApi) ApiFactory.INSTANCE.createApi(PuidApi.class, apiConfig, false, null, null);
        PuidUpdateUseCase puidUpdateUseCase = new PuidUpdateUseCase(config, puidApi, sessionStateImpl, apiConfig);
        DownloadDatabaseUseCase downloadDatabaseUseCase = new DownloadDatabaseUseCase(epgSQLiteDownloadHelper, config, apiConfig);
        TokenApi tokenApi;
        // The token source differs by branch. TYT uses a ChannelLineupRepository over an AdService
        // client, and the other path uses a LineupLiteRepository that also needs the account
        // holder.
        if (isTyt) {
            tokenApi = new ChannelLineupRepository(config, apiConfig, (AdService) ApiFactory.INSTANCE.createApi(AdService.class, apiConfig, false, null, null));
        } else {
            tokenApi = new LineupLiteRepository(config, liTVAccountHolderImpl, apiConfig, (GetLineupLiteApi) ApiFactory.INSTANCE.createApi(GetLineupLiteApi.class, apiConfig, false, null, null));
        }
        EpgCategoryQueryDaoImpl epgCategoryQueryDaoImpl = new EpgCategoryQueryDaoImpl(apiConfig, epgSQLiteDBHelper);
        EpgLineupQueryDaoImpl epgLineupQueryDaoImpl = new EpgLineupQueryDaoImpl(apiConfig, epgSQLiteDBHelper);
        // One EpgRuleUtils instance is shared by the schedule DAO, the schedule use case and the
        // returned TytChannelData.
        EpgRuleUtils epgRuleUtils = new EpgRuleUtils();
        EpgScheduleQueryDaoImpl epgScheduleQueryDaoImpl = new EpgScheduleQueryDaoImpl(apiConfig, epgSQLiteDBHelper, epgRuleUtils);
        EpgCategoryRepositoryImpl epgCategoryRepositoryImpl = new EpgCategoryRepositoryImpl(apiConfig, epgCategoryQueryDaoImpl);
        EpgLineupRepository epgLineupRepository = new EpgLineupRepository(apiConfig, epgLineupQueryDaoImpl);
        EpgScheduleQueryUseCase epgScheduleQueryUseCase = new EpgScheduleQueryUseCase(apiConfig, epgScheduleQueryDaoImpl, epgRuleUtils);
        // The URL loader gets its own SessionStateImpl over a separate PreferenceStore, not the
        // sessionStateImpl built above, though it shares the account holder.
        ReportApi reportApi = createGateway(isTyt, context, liTVAccountHolderImpl);
        FavoriteChannelUseCase favoriteChannelUseCase;
        // TYT favourites live in local user prefs. The other path goes through the account holder
        // and a channel favourite prefs helper. Both read channels from the same lineup DAO the
        // lineup repository uses.
        if (isTyt) {
            SharedUserPrefs sharedUserPrefs = new SharedUserPrefs(context);
            favoriteChannelUseCase = new FavoriteChannelUseCaseTytLocalImpl(epgLineupQueryDaoImpl, sharedUserPrefs, config, apiConfig);
        } else {
            FavoriteHandlerChannelImpl favoriteHandlerChannelImpl = new FavoriteHandlerChannelImpl(FavoritePrefHelper.Companion.createChannel(context));
            favoriteChannelUseCase = new FavoriteChannelUseCaseImpl(liTVAccountHolderImpl, epgLineupQueryDaoImpl, favoriteHandlerChannelImpl, config, apiConfig);
        }
        // TytChannelData takes everything built above in this order. The RuleUtils created here is
        // the only one, while epgRuleUtils is the shared instance.
        return new TytChannelData(deviceApi, puidUpdateUseCase, downloadDatabaseUseCase, tokenApi, epgCategoryRepositoryImpl, epgLineupRepository, favoriteChannelUseCase, epgScheduleQueryUseCase, sessionStateImpl, config, reportApi, liTVAccountHolderImpl, new RuleUtils(), epgRuleUtils);
    }

    /**
     * Builds the URL loader. The TYT branch uses only TytConfig, the two TYT and CDI URL clients
     * and the error mapper. The session state and account holder built or passed in are used only
     * by LitvUrlLoader.
     */
    private final ReportApi createGateway(boolean isTyt, Context context, LiTVAccountHolder accountHolder) {
        Context applicationContext = context.getApplicationContext();
        PreferenceStore preferenceStore = new PreferenceStore(applicationContext);
        CoroutineDispatcher apiConfig = Dispatchers.getIO();
        SessionStateImpl sessionStateImpl = new SessionStateImpl(apiConfig, preferenceStore);
        ErrorMapper errorMapper = new ErrorMapper(applicationContext);
        if (isTyt) {
            TytConfig liTVConfigInstance = TytConfig.INSTANCE;
            GetTytURLsApi getTytURLsApi = (GetTytURLsApi) ApiFactory.INSTANCE.createApi(GetTytURLsApi.class, apiConfig, false, null, null);
            return new TytUrlLoader(liTVConfigInstance, getTytURLsApi, (CdiUrlsApi) ApiFactory.INSTANCE.createApi(CdiUrlsApi.class, apiConfig, false, null, null), errorMapper);
        }
        GetURLsApi getURLsApi = (GetURLsApi) ApiFactory.INSTANCE.createApi(GetURLsApi.class, apiConfig, false, null, null);
        GetURLsNoAuthApi getURLsNoAuthApi = (GetURLsNoAuthApi) ApiFactory.INSTANCE.createApi(GetURLsNoAuthApi.class, apiConfig, false, null, null);
        return new LitvUrlLoader(LiTVConfig.INSTANCE, getURLsNoAuthApi, getURLsApi, sessionStateImpl, accountHolder, errorMapper);
    }

    /**
     * true selects TytConfig.INSTANCE and false selects LiTVConfig.INSTANCE.
     */
    private final ILiTVConfig getConfig(boolean isTyt) {
        return isTyt ? TytConfig.INSTANCE : LiTVConfig.INSTANCE;
    }
}
