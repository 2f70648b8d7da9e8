/*
 * Supplies the M3u8Parser returned by UseCaseModule.instance.provideEmptyHolder(), which takes no
 * arguments.
 */
package app.provider;

import app.hls.M3u8Parser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelStoreProvider implements Factory {


    /**
     * A null result from the module throws a NullPointerException.
     */
    public static M3u8Parser provideChannelStore(){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideEmptyHolder());
    }
}
