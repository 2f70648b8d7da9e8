/*
 * Supplies a FavoritePrefHelper created by ApiModule.INSTANCE.createVodFavoritePrefs from the
 * Context.
 */
package app.provider;

import android.content.Context;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FavoriteHelperProvider implements Factory {


    public FavoriteHelperProvider() {

    }

    /**
     * FavoritePrefProvider returns the same type but obtains it through createChannelFavoritePrefs
     * instead.
     */
    public static FavoritePrefHelper provideFavoriteHelper(Context context){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createVodFavoritePrefs(context));
    }
}
