/*
 * Supplies the GetProgramInfoApi returned by ApiModule.INSTANCE.getProgramInfoApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetProgramInfoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProgramInfoProvider implements Factory {


    public ProgramInfoProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetProgramInfoApi provideProgramInfoApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getProgramInfoApi());
    }
}
