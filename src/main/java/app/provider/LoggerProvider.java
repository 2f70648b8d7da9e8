/*
 * Supplies a TytDeviceEnvApi, the type that UseCaseModule.provideDeviceUseCase accepts as
 * sizeStore in its useTyt branch.
 */
package app.provider;

import envapi.TytDeviceEnvApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class LoggerProvider implements ProviderModule {
    /**
     * Returns ApiModule's TYT device env API.
     */
    public static TytDeviceEnvApi provideLogger() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getDeviceEnvApi());
    }
}
