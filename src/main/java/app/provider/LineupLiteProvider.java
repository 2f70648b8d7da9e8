/*
 * Supplies the GetLineupLiteApi returned by ApiModule.INSTANCE.getLineupLiteApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetLineupLiteApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LineupLiteProvider implements Factory {


    public LineupLiteProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetLineupLiteApi provideLineupLiteApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getLineupLiteApi());
    }
}
