/*
 * Supplies the AcsDetailApi from ApiModule.getAcsDetailApi, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.acs2.api.AcsDetailApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class DeviceRepoFactory implements ProviderModule {
    public static AcsDetailApi provide() {
        return (AcsDetailApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getAcsDetailApi());
    }
}
