/*
 * Supplies the FavoriteHandler that ApiModule.INSTANCE.createChannelFavoriteHandler builds over
 * the given FavoritePrefHelper.
 */
package app.provider;

import com.normedex.lib.api.favorite.FavoriteHandler;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FavoriteHandlerProvider implements Factory {


    public FavoriteHandlerProvider() {

    }

    /**
     * The helper is passed on unchanged, and a null result throws a NullPointerException.
     */
    public static FavoriteHandler provideFavoriteHandler(FavoritePrefHelper favoritePrefHelper){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createChannelFavoriteHandler(favoritePrefHelper));
    }
}
