/*
 * Returns the ErrorMapper that ApiModule.INSTANCE.createConfigHolder builds for the given Context,
 * after passing it through ProviderResolver.resolve.
 */
package app.provider;

import android.content.Context;

import app.normedex.ErrorMapper;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class CacheProvider implements ProviderModule {
    public static ErrorMapper provideCache(Context context) {
        return ProviderResolver.resolve(ApiModule.INSTANCE.createConfigHolder(context));
    }
}
