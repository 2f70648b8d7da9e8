/*
 * Supplies the FilterSearch that ApiModule.createProgramStore constructs, passed through
 * ProviderResolver.requireProvided and cast back.
 */
package app.provider;

import app.filter.FilterSearch;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class ProgramStoreFactory implements ProviderModule {
    public static FilterSearch provide() {
        return (FilterSearch) ProviderResolver.requireProvided(ApiModule.INSTANCE.createProgramStore());
    }
}
