/*
 * Forwards the device-environment dependencies to UseCaseModule.instance.provideDeviceUseCase and
 * returns the resulting DeviceEnvUseCase through ProviderResolver.resolve.
 */
package app.provider;

import app.device2.DeviceEnvUseCase;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.env.DeviceDeleteApi;
import com.normedex.lib.api.env.DeviceGetApi;
import com.normedex.lib.api.env.DeviceSetApi;
import inject.ProviderModule;
import inject.ProviderResolver;
import envapi.TytDeviceEnvApi;

public abstract class DeviceUseCaseProvider implements ProviderModule {
    /**
     * Two sets of get/set/delete APIs arrive because UseCaseModule picks by useTyt. The useTyt
     * branch builds DeviceEnvUseCaseTYT from getEnvStore, addEnvStore, delEnvStore and sizeStore,
     * and the other branch builds DeviceEnvUseCaseLiTV from deviceGetUseCase, deviceSetUseCase and
     * deviceDeleteUseCase. The parameter order must match the module method, because both sets
     * share their types and a swap would still compile.
     */
    public static DeviceEnvUseCase provideDeviceUseCase(final ILiTVConfig configUseCase,
                                                                     final DeviceGetApi deviceGetUseCase,
                                                                     final DeviceSetApi deviceSetUseCase,
                                                                     final DeviceDeleteApi deviceDeleteUseCase,
                                                                     final DeviceGetApi getEnvStore,
                                                                     final DeviceSetApi addEnvStore,
                                                                     final DeviceDeleteApi delEnvStore,
                                                                     final TytDeviceEnvApi sizeStore) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideDeviceUseCase(configUseCase, deviceGetUseCase, deviceSetUseCase, deviceDeleteUseCase, getEnvStore, addEnvStore, delEnvStore, sizeStore));
    }
}
