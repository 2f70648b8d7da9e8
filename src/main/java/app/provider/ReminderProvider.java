/*
 * Returns ApiModule.INSTANCE.getProgramStore(), typed as ProgramInfoService, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.ProgramInfoService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ReminderProvider implements ProviderModule {
    public static ProgramInfoService provideReminder() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getProgramStore());
    }
}
