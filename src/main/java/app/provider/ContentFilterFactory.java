/*
 * Supplies the ContentFilterApi built by ApiModule.getContentFilterApi, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import com.normedex.lib.api.filter.ContentFilterApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ContentFilterFactory implements ProviderModule {
    public static ContentFilterApi provide() {
        return (ContentFilterApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getContentFilterApi());
    }
}
