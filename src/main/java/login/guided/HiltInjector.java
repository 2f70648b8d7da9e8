/*
 * Injection entry point that receives a LoginFragment to fill.
 */
package login.guided;

public interface HiltInjector {
    void inject(LoginFragment loginFragment);
}
