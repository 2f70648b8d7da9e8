/*
 * Supplies the GetBulkSimpleProgramApi from ApiModule.INSTANCE.getBulkSimpleProgramApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BulkSimpleProgramProvider implements Factory {


    public BulkSimpleProgramProvider() {

    }

    /**
     * Takes no inputs, and a null from the module throws a NullPointerException.
     */
    public static GetBulkSimpleProgramApi provideBulkSimpleProgram(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getBulkSimpleProgramApi());
    }
}
