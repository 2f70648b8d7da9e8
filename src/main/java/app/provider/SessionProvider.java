/*
 * Returns ApiModule.INSTANCE.getRecordStore(), typed as ProgramInfoService, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.ProgramInfoService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class SessionProvider implements ProviderModule {
    public static ProgramInfoService provideSession() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getRecordStore());
    }
}
