package app.provider;

import app.api.SeriesDetailService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ReminderProvider implements ProviderModule {
    /**
     * Returns ApiModule's program store, typed here as SeriesDetailService.
     */
    public static SeriesDetailService provideReminder() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getProgramStore());
    }
}
