package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import prefs.PrefStore;

public abstract class SubscriptionProvider implements Factory {


    public SubscriptionProvider() {

    }

    /**
     * The PrefStore comes from ApiModule.INSTANCE. A null throws NullPointerException.
     */
    public static PrefStore provideSubscription(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getPrefStore());
    }
}
