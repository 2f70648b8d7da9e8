package app.update

/** Compares the server's sw_update version with the installed one. */
interface AppUpdateChecker {
    suspend fun check(forceUpdate: Boolean): UpdateResult
}
