/*
 * Supplies the ApiRequest returned by ApiModule.INSTANCE.getDownloadStore(), and a null result
 * throws a NullPointerException.
 */
package app.provider;

import app.api.watchnext.ApiRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class HistoryProvider2 implements Factory {


    public HistoryProvider2() {

    }

    public static ApiRequest provideHistory(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getDownloadStore());
    }
}
