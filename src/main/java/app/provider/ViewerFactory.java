package app.provider;

import app.filter.ViewerStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ViewerFactory implements ProviderModule {
    /**
     * The ViewerStore comes from ApiModule.getViewerStore, built there with mask 24.
     */
    public static ViewerStore provide() {
        return (ViewerStore) ProviderResolver.requireProvided(ApiModule.INSTANCE.getViewerStore());
    }
}
