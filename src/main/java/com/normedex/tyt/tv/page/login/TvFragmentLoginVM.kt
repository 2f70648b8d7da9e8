/*
 * Drives a TV login screen through loginState, which starts at Idle. login() publishes Loading and
 * calls the account service at the configured URL. If the rule check accepts the response, it
 * names the account, stores it in the holder and publishes LoginSuccess; otherwise it publishes
 * LoginError. Errors handed to onError also become LoginError.
 */
package com.normedex.tyt.tv.page.login

import androidx.lifecycle.viewModelScope
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.account.AccountServiceLoginApi
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import app.normedex.ErrorMapper as LiTVErrorFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.rules.RuleUtils as LiTVRuleUtils
import app.ui.BaseViewModel

class TvFragmentLoginVM(
    private val loginApi: AccountServiceLoginApi,
    private val ruleUtils: LiTVRuleUtils,
    private val accountHolder: LiTVAccountHolder,
    private val config: ILiTVConfig,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    val loginState: MutableStateFlow<LoginState> = MutableStateFlow(LoginState.Idle)

    companion
    object {
        const val TAG = "TvFragmentLoginVM"
    }


    // 處理所有錯誤
    override fun onError(error: LiTVError) {
        // emit is a suspend call, so a coroutine is launched to publish the error from this
        // non-suspending callback.
        viewModelScope.launch {
            loginState.emit(LoginState.LoginError(error))
        }
    }

    fun login(
        account: String,
        password: String
    ) {
        viewModelScope.launch(exceptionHandler) {
            loginState.emit(LoginState.Loading)

            val accountServiceURL: String = config.getAccountServiceURL()
            val loginDTO = loginApi.execute(accountServiceURL, account, password)
            Log.i(TAG," login api success")

            // Success depends on ruleUtils, not just on the API returning; a rejected response
            // becomes an error built by errorMapper from code 5009.
            if (ruleUtils.isLoggedIn(loginDTO)) {
                // The name is set on the DTO before the holder and the success state receive it,
                // so both see it.
                loginDTO.setAccountName(account)
                accountHolder.setAccount(account, loginDTO)
                loginState.emit(LoginState.LoginSuccess(loginDTO))
            } else {
                loginState.emit(
                    LoginState.LoginError(
                        errorMapper.toError(5009)
                    )
                )
            }
        }
    }

    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        data class LoginSuccess(val loginDTO: LoginDTO) : LoginState()
        data class LoginError(val error: LiTVError) : LoginState()
    }
}
