/*
 * Returns ApiModule.INSTANCE.getEpgStore() as a SectionMenuApi, passed through
 * ProviderResolver.resolve.
 */
package app.provider;

import app.api.SectionMenuApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class TimerProvider implements ProviderModule {
    public static SectionMenuApi provideTimer() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getEpgStore());
    }
}
