/*
 * Supplies a BitrateLabelFormatter that UseCaseModule.instance.provideResourceWrapper builds from
 * the given Context.
 */
package app.provider;

import android.content.Context;
import app.resolution.BitrateLabelFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelStateProvider implements Factory {


    public ChannelStateProvider() {

    }

    /**
     * The Context is forwarded unchanged, and a null result is rejected with a
     * NullPointerException.
     */
    public static BitrateLabelFormatter provideChannelState(Context context){
        return Preconditions.checkNotNullFromProvides(UseCaseModule.instance.provideResourceWrapper(context));
    }
}
