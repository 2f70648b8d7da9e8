/*
 * Supplies the SectionMenuApi returned by ApiModule.INSTANCE.getSettingsStore(), and a null result
 * throws a NullPointerException.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.SectionMenuApi;

public abstract class SubscriptionInfoProvider implements Factory {


    public SubscriptionInfoProvider() {

    }

    public static SectionMenuApi provideSubscriptionInfo(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSettingsStore());
    }
}
