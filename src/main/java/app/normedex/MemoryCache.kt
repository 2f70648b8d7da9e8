package app.normedex

/** One value held in memory; it expires LIFETIME_MS after it was set, and isExpired() then drops it. */
class MemoryCache<T> {
    private var value: T? = null
    private var setAt = 0L

    fun getCachedValue(): T? = value

    fun setCachedValue(value: T) {
        this.value = value
        setAt = System.currentTimeMillis()
    }

    fun clear() {
        value = null
    }

    fun isExpired(): Boolean {
        val expired = value != null && System.currentTimeMillis() - setAt > LIFETIME_MS
        if (expired) clear()
        return expired
    }

    companion object {
        const val LIFETIME_MS = 60 * 60 * 1000L
    }
}
