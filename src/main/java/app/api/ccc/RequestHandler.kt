package app.api.ccc

interface RequestHandler {
    /**
     * ids is a raw ArrayList, so this signature does not enforce the element type.
     */
    suspend fun execute(region: String, ids: ArrayList<*>, field: String): Any
}
