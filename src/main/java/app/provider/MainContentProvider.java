/*
 * Supplies the GetMainContentApi returned by ApiModule.INSTANCE.getMainContentApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetMainContentApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MainContentProvider implements Factory {


    public MainContentProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetMainContentApi provideMainContentApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getMainContentApi());
    }
}
