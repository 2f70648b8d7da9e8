/*
 * Supplies a FavoriteHandler built by ApiModule.INSTANCE.createVodFavoriteHandler over the given
 * FavoritePrefHelper.
 */
package app.provider;

import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FavoriteSyncProvider implements Factory {


    public FavoriteSyncProvider() {

    }

    /**
     * Has the same return type as FavoriteHandlerProvider, but calls createVodFavoriteHandler
     * rather than createChannelFavoriteHandler.
     */
    public static FavoriteHandler provideFavoriteSync(FavoritePrefHelper favoritePrefHelper){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createVodFavoriteHandler(favoritePrefHelper));
    }
}
