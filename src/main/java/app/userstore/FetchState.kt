/*
 * Sealed set of fetch states: idle, loading, done, or failed carrying a LiTVError, with a default
 * error when none is given.
 */
package app.userstore

import com.normedex.lib.error.LiTVError

sealed class FetchState {
    object IdleState : FetchState()
    object LoadingState : FetchState()
    data class ErrorState(val liTVError: LiTVError = LiTVError(9999, "unknown")) : FetchState()
    object DoneState : FetchState()

}
