/*
 * Runs a login against the account service URL from the config and publishes each stage as a
 * LoginState on a state flow that starts at Idle. A response that passes the rule check is stored
 * in the account holder under the user name before success is emitted. One that fails the check
 * becomes a mapped error, and errors passed to onError also become LoginError.
 */
package login.guided

import androidx.lifecycle.viewModelScope
import app.normedex.ErrorMapper
import app.rules.RuleUtils
import app.ui.BaseViewModel
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.account.AccountServiceLoginApi
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginApi: AccountServiceLoginApi,
    private val settings: RuleUtils,
    private val accountHolder: LiTVAccountHolder,
    private val config: ILiTVConfig,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    companion object {}

    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        data class LoginSuccess(val loginDTO: LoginDTO) : LoginState()
        data class LoginError(val error: LiTVError) : LoginState()
    }

    val stateFlow: MutableStateFlow<LoginState> = MutableStateFlow(LoginState.Idle)

    /**
     * Turns an error passed in here into a LoginError state, emitted from a coroutine in the view
     * model scope.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch {
            stateFlow.emit(LoginState.LoginError(error))
        }
    }

    fun login(userName: String, password: String) {
        viewModelScope.launch(exceptionHandler) {
            stateFlow.emit(LoginState.Loading)
            val url: String = config.getAccountServiceURL()
            val loginDTO = loginApi.execute(url, userName, password)
            Log.i("TvFragmentLoginVM", " login api success $loginDTO")
            if (settings.isLoggedIn(loginDTO)) {
                // The account name is set on the DTO before it is stored and emitted, so both
                // carry the name the user typed.
                loginDTO.setAccountName(userName)
                accountHolder.setAccount(userName, loginDTO)
                stateFlow.emit(LoginState.LoginSuccess(loginDTO))
            } else {
                // 5009: login rejected by the rule check
                stateFlow.emit(LoginState.LoginError(errorMapper.toError(5009)))
            }
        }
    }
}
