/*
 * Returns the DeviceRequest that ApiModule.INSTANCE.getPlaylistStore() gives, and rejects null
 * through Dagger's checkNotNullFromProvides.
 */
package app.provider;

import app.api.ccc.DeviceRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BookmarkProvider implements Factory {


    public BookmarkProvider() {

    }

    public static DeviceRequest provideBookmark(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getPlaylistStore());
    }
}
