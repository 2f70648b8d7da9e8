package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import settings.SettingsStore;

public abstract class SubscriptionInfoProvider implements Factory {


    public SubscriptionInfoProvider() {

    }

    /**
     * The SettingsStore comes from ApiModule.INSTANCE. A null throws NullPointerException.
     */
    public static SettingsStore provideSubscriptionInfo(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSettingsStore());
    }
}
