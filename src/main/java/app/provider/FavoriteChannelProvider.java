/*
 * Sends the favorite-channel dependencies to UseCaseModule.instance.provideFavoriteChannelUseCase
 * and returns the built FavoriteChannelUseCase through ProviderResolver.resolve.
 */
package app.provider;

import app.userstore.LocalBookmarkStore;
import kotlinx.coroutines.CoroutineDispatcher;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.query.EpgLineupQueryDao;
import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class FavoriteChannelProvider implements ProviderModule {
    /**
     * Under useTyt the module builds FavoriteChannelUseCaseTytLocalImpl from the lineup DAO, the
     * LocalBookmarkStore, the config and the dispatcher, leaving the account holder and the
     * FavoriteHandler unused. Otherwise FavoriteChannelUseCaseImpl takes those two together with
     * the lineup, config and dispatcher, but not the local store.
     */
    public static FavoriteChannelUseCase provideFavoriteChannelUseCase(LiTVAccountHolder Source,
                                                                                       EpgLineupQueryDao Lineup,
                                                                                       FavoriteHandler Favorite,
                                                                                       CoroutineDispatcher Executor,
                                                                                       ILiTVConfig configUseCase,
                                                                                       LocalBookmarkStore contextHelper) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideFavoriteChannelUseCase(Source,Lineup,Favorite, Executor,configUseCase, contextHelper));
    }
}
