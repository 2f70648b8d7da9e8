/*
 * Returns ApiModule.INSTANCE.getPlaybackStore(), typed as ContentMenuService, after passing it
 * through ProviderResolver.resolve.
 */
package app.provider;

import app.api.ContentMenuService;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ConfigProvider implements ProviderModule {
    public static ContentMenuService provideConfig() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getPlaybackStore());
    }
}
