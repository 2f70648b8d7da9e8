/*
 * Supplies the GetContentTypeApi returned by ApiModule.INSTANCE.getContentTypeApi().
 */
package app.provider;

import com.normedex.lib.api.ccc.GetContentTypeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContentTypeProvider implements Factory {


    public ContentTypeProvider() {

    }

    /**
     * Takes no inputs, and a null result throws a NullPointerException.
     */
    public static GetContentTypeApi provideContentTypeApi(){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.getContentTypeApi());
    }
}
