package app.api.ccc

interface ServiceCall {
    /**
     * All three codes are plain Strings, so passing them in the wrong order still compiles.
     */
    suspend fun execute(region: String, categoryCode: String, serviceCode: String): Any
}
