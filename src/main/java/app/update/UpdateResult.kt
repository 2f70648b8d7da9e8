/*
 * Outcome of an update check: up to date, a Play Store link with force flag and message, or an
 * error with a numeric code.
 */
package app.update

sealed class UpdateResult {
    object UpToDate : UpdateResult()
    data class LaunchGooglePlayStore(val googlePlayStore: String,val isForceUpdate: Boolean, val msg: String?) : UpdateResult()
    data class Error(val code: Int, val msg: String) : UpdateResult()

    companion object {
        const val ERROR_CLIENT_CONFIG_MISSING = 5024
        const val ERROR_PARSE_VERSION_FAILED = 5025
    }
}
