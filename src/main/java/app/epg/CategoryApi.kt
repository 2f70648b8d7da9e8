package app.epg

/**
 * The EPG database download. Each call takes no argument.
 */
interface CategoryApi {
	suspend fun downloadDatabase(): Boolean
	suspend fun clearDatabaseHash()
	suspend fun downloadDatabaseIfNeeded(): Boolean
}
