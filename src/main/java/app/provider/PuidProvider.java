/*
 * Returns ApiModule.INSTANCE.getPuidApi() as a PuidApi, after passing it through
 * ProviderResolver.resolve.
 */
package app.provider;

import com.normedex.lib.api.puid.PuidApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class PuidProvider implements ProviderModule {
    public static PuidApi providePuid() {
        return ProviderResolver.resolve(ApiModule.INSTANCE.getPuidApi());
    }
}
