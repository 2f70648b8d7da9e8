/*
 * Supplies the ProgramInfoService returned by ApiModule.INSTANCE.getSubscriptionStore(), and a
 * null result throws a NullPointerException.
 */
package app.provider;

import app.api.ProgramInfoService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class TimelineProvider implements Factory {


    public TimelineProvider() {

    }

    public static ProgramInfoService provideTimeline(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getSubscriptionStore());
    }
}
