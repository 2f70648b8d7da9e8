package app.device

/** Whether this process runs with a small heap, as low-memory TV boxes give it. */
object MemoryUtility {
    private const val LOW_MEMORY_MAX_HEAP = 128L * 1024 * 1024

    fun isLowMemoryDevice(): Boolean = Runtime.getRuntime().maxMemory() <= LOW_MEMORY_MAX_HEAP
}
