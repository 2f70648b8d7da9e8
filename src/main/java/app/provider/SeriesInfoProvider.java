/*
 * Supplies the GetSeriesInformationApi returned by ApiModule.INSTANCE.getSeriesInformationApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetSeriesInformationApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SeriesInfoProvider implements Factory {


    public SeriesInfoProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetSeriesInformationApi provideSeriesInformationApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSeriesInformationApi());
    }
}
