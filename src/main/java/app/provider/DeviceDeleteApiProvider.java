/*
 * Supplies the DeviceDeleteApi returned by ApiModule.INSTANCE.getDeviceDeleteApi().
 */
package app.provider;

import com.normedex.lib.api.env.DeviceDeleteApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DeviceDeleteApiProvider implements Factory {


    public DeviceDeleteApiProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static DeviceDeleteApi provideDeviceDeleteApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getDeviceDeleteApi());
    }
}
