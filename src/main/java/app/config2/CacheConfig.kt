/*
 * Holds cache settings as private constructor values, defaulting to capacity 512 with every flag
 * false and mode DISABLED, and hands its class name and CacheConfigSpec to CachedItem.
 */
package app.config2

import app.model2.CachedItem

class CacheConfig(
    private val capacity: Int = 512,
    private val enabled: Boolean = false,
    private val persistent: Boolean = false,
    private val compressed: Boolean = false,
    private val mode: CacheMode = CacheMode.DISABLED,
    private val clearOnStart: Boolean = false,
) : CachedItem(CacheConfig::class.java.name, CacheConfigSpec) {
    private val diskFiles: Set<Any> = emptySet()


    companion object {

    }
}
