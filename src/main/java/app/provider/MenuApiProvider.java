/*
 * Supplies the GetMenuApi returned by ApiModule.INSTANCE.getMenuApi(), and a null result throws a
 * NullPointerException.
 */
package app.provider;

import com.normedex.lib.api.ccc.GetMenuApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MenuApiProvider implements Factory {


    public MenuApiProvider() {

    }

    public static GetMenuApi provideMenuApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getMenuApi());
    }
}
