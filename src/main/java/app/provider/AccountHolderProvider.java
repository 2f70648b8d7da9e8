/*
 * Supplies the LiTVAccountHolder that ApiModule.INSTANCE.createAccountHolder builds from the given
 * Context.
 */
package app.provider;

import android.content.Context;
import com.normedex.lib.domain.account.LiTVAccountHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AccountHolderProvider implements Factory {


    public AccountHolderProvider() {

    }

    /**
     * If the module returns null, Dagger's checkNotNullFromProvides throws a NullPointerException
     * instead of handing null on.
     */
    public static LiTVAccountHolder provideAccountHolder(Context context){
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createAccountHolder(context));
    }
}
