/*
 * Supplies the GetSeriesTreeApi returned by ApiModule.INSTANCE.getSeriesTreeApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetSeriesTreeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SeriesTreeProvider implements Factory {


    public SeriesTreeProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetSeriesTreeApi provideSeriesTreeApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSeriesTreeApi());
    }
}
