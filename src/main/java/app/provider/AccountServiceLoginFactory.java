/*
 * Supplies an AccountServiceLoginApi by fetching it from ApiModule's singleton and passing it
 * through ProviderResolver.requireProvided before casting.
 */
package app.provider;

import com.normedex.lib.api.account.AccountServiceLoginApi;
import inject.ProviderModule;
import inject.ProviderResolver;

public abstract class AccountServiceLoginFactory implements ProviderModule {
    public static AccountServiceLoginApi provide() {
        return (AccountServiceLoginApi) ProviderResolver.requireProvided(ApiModule.INSTANCE.getAccountServiceLoginApi());
    }
}
