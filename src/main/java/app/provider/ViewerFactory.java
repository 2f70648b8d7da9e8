/*
 * Supplies the FilterPanel from ApiModule.getViewerStore, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.filter.FilterPanel;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ViewerFactory implements ProviderModule {
    public static FilterPanel provide() {
        return (FilterPanel) ProviderResolver.requireProvided(ApiModule.INSTANCE.getViewerStore());
    }
}
