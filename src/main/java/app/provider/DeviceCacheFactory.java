/*
 * Supplies the AdService from ApiModule.getDeviceStore, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.acs2.api.AdService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class DeviceCacheFactory implements ProviderModule {
    public static AdService provide() {
        return (AdService) ProviderResolver.requireProvided(ApiModule.INSTANCE.getDeviceStore());
    }
}
