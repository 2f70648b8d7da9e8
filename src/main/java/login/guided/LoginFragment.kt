/*
 * Shows a leanback guided login step whose action stylist collects a name and password and passes
 * them to the view model's login, then renders the view model's state flow. Loading turns on the
 * stylist's progress. Success shows a toast and finishes the host activity. An error turns
 * progress off, shows an error dialog and passes the error message to the stylist. Idle changes
 * nothing.
 */
package login.guided

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import com.normedex.tyt.R
import kotlinx.coroutines.flow.collectLatest
import login.guided.LoginViewModel.LoginState
import app.dialog.DialogFactory
import app.util.ToastUtil

@AndroidEntryPoint
class LoginFragment : HiltGuidedFragment() {

    /**
     * The stylist built in onCreateActionsStylist, as the fragment holds it: the super constructor
     * calls onCreateActionsStylist before this class's fields are set.
     */
    private val actionsStylist get() = guidedActionsStylist as LoginActionStylist
    private val viewModel by viewModels<LoginViewModel>()

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        val actionsStylist = LoginActionStylist()
        // The handler reads viewModel only when a login is submitted, so the lazy delegate is not
        // touched during the super constructor call that runs this method.
        actionsStylist.setLoginHandler { name, password ->
            viewModel.login(name, password)
        }
        return actionsStylist
    }


    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return LoginGuidanceStylist()
    }

    class LoginGuidanceStylist : GuidanceStylist() {
        override fun onProvideLayoutId(): Int {
            return R.layout.guided_step_view_guidance_login
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view's lifecycle, and collectLatest cancels the handling of a
        // state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.stateFlow.collectLatest { state ->
                when (state) {
                    LoginState.Idle -> Unit
                    LoginState.Loading -> {
                        actionsStylist.setProgressVisible(true)
                    }
                    is LoginState.LoginSuccess -> {
                        ToastUtil.show(requireContext(), getString(R.string.login_success), Toast.LENGTH_SHORT)
                        requireActivity().finish()
                    }
                    is LoginState.LoginError -> {
                        actionsStylist.setProgressVisible(false)
                        DialogFactory.showErrorDialog(requireActivity(), state.error, false)
                        actionsStylist.showError(state.error.message)
                    }
                }
            }
        }
    }
}
