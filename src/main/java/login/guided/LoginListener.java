/*
 * Callback interface with one method that takes a TvActivityLogin.
 */
package login.guided;

import com.normedex.tyt.tv.page.login.TvActivityLogin;

public interface LoginListener {
    void onLogin(TvActivityLogin activity);
}
