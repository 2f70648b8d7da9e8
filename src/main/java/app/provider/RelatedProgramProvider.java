/*
 * Supplies the GetRelatedProgramApi returned by ApiModule.INSTANCE.getRelatedProgramApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetRelatedProgramApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RelatedProgramProvider implements Factory {


    public RelatedProgramProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetRelatedProgramApi provideRelatedProgramApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getRelatedProgramApi());
    }
}
