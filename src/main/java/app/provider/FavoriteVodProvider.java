/*
 * Forwards the favorite-VOD dependencies to UseCaseModule.instance.provideFavoriteVodUseCase and
 * returns the built FavoriteVodUseCase through ProviderResolver.resolve.
 */
package app.provider;

import app.api.SeriesProgramListSource;
import app.api.ccc.GroupService;
import app.api.ccc.RequestHandler;
import app.userstore.LocalBookmarkStore;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi;
import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class FavoriteVodProvider implements ProviderModule {
    /**
     * The arguments must stay in this order to match the module method. Under useTyt the result is
     * FavoriteVodUseCaseTytLocalImpl, built from contextHelper, configUseCase, historyStore and
     * Executor. Otherwise FavoriteVodUseCaseLiTVImpl is built from Source, configUseCase,
     * BulkSimplePro, Favorite and Executor, so the account and favorite APIs matter only when
     * useTyt is off.
     */
    public static FavoriteVodUseCase provideFavoriteVodUseCase(LiTVAccountHolder Source,
                                                                                  ILiTVConfig configUseCase,
                                                                                  GetBulkSimpleProgramApi BulkSimplePro,
                                                                                  FavoriteHandler Favorite,
                                                                                  CoroutineDispatcher Executor,
                                                                                  RequestHandler deviceUseCase,
                                                                                  GroupService groupsStore,
                                                                                  SeriesProgramListSource historyStore,
                                                                                  LocalBookmarkStore contextHelper
    ) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideFavoriteVodUseCase(Source, configUseCase, BulkSimplePro, Favorite, Executor, deviceUseCase, groupsStore, historyStore, contextHelper));
    }
}
