/*
 * Hands out the GetAcsMainMenuApi returned by ApiModule.INSTANCE.getAcsMainMenuApi().
 */
package app.provider;

import com.normedex.lib.api.acs.GetAcsMainMenuApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AcsMainMenuProvider implements Factory {


    public AcsMainMenuProvider() {

    }

    /**
     * Takes no inputs, and a null result from the module throws a NullPointerException.
     */
    public static GetAcsMainMenuApi provideAcsMainMenuApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getAcsMainMenuApi());
    }
}
