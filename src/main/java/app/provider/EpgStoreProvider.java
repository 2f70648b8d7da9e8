/*
 * Returns a LocalBookmarkStore from UseCaseModule.instance.provideContextHelper, which creates a
 * SharedUserPrefs over the given Context, passed through ProviderResolver.resolve.
 */
package app.provider;

import android.content.Context;

import app.userstore.LocalBookmarkStore;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class EpgStoreProvider implements ProviderModule {
    public static LocalBookmarkStore provideEpgStore(Context context) {
        return ProviderResolver.resolve(UseCaseModule.instance.provideContextHelper(context));
    }
}
