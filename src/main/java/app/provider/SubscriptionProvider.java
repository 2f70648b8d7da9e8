/*
 * Supplies the ApiType36 from ApiModule.INSTANCE.getPrefStore(); this is the type
 * SearchOptionProvider2 takes as its prefStore argument.
 */
package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.api.ApiType36;

public abstract class SubscriptionProvider implements Factory {


    public SubscriptionProvider() {

    }

    public static ApiType36 provideSubscription(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getPrefStore());
    }
}
