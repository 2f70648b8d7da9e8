/*
 * Supplies the DeviceGetApi returned by ApiModule.INSTANCE.getDeviceGetApi().
 */
package app.provider;

import com.normedex.lib.api.env.DeviceGetApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DeviceGetApiProvider implements Factory {


    public DeviceGetApiProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static DeviceGetApi provideDeviceGetApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getDeviceGetApi());
    }
}
