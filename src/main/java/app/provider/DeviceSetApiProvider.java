/*
 * Supplies the DeviceSetApi returned by ApiModule.INSTANCE.getDeviceSetApi().
 */
package app.provider;

import com.normedex.lib.api.env.DeviceSetApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DeviceSetApiProvider implements Factory {


    public DeviceSetApiProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static DeviceSetApi provideDeviceSetApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getDeviceSetApi());
    }
}
