/*
 * Declares a store contract that exposes the current view state and takes a new state through
 * dispatch, together with the closed set of states it can hold.
 */
package app.action

interface Store {

    val state: ViewState

    fun dispatch(viewState: ViewState)

    sealed class ViewState {

        // Falls back to an empty string when the class has no simple name.
        override fun toString(): String = this::class.simpleName ?: ""

        object Idle : ViewState()

        data class ErrorState(val code: Int, val msg: String) : ViewState() {
            override fun toString(): String = "Error(code=$code, msg=$msg)"
        }

        object Dismissed : ViewState()
        data class WelcomeClose(val clickUri: String?) : app.action.Store.ViewState()
    }

}
