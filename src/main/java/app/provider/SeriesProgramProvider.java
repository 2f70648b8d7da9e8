/*
 * Supplies the GetSimpleProgramBySeriesApi returned by
 * ApiModule.INSTANCE.getSimpleProgramBySeriesApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SeriesProgramProvider implements Factory {


    public SeriesProgramProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetSimpleProgramBySeriesApi provideSimpleProgramBySeries() {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSimpleProgramBySeriesApi());
    }
}
