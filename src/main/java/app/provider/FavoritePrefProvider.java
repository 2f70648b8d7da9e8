/*
 * Supplies a FavoritePrefHelper from ApiModule.INSTANCE.createChannelFavoritePrefs for the given
 * Context.
 */
package app.provider;

import android.content.Context;
import com.normedex.lib.api.favorite.FavoritePrefHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FavoritePrefProvider implements Factory {


    public FavoritePrefProvider() {

    }

    /**
     * Returns the same type as FavoriteHelperProvider but calls a different module method to get
     * it.
     */
    public static FavoritePrefHelper provideFavoritePrefHelper(Context context){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createChannelFavoritePrefs(context));
    }
}
