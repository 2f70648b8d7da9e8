package flavor

/**
 * The build's flavour. Both flavours' code is compiled; the app's package, com.normedex.tyt, names
 * the Tyt flavour, so that one runs.
 */
object FlavorFlags {
    @JvmStatic
    fun isTyt(): Boolean = true

    @JvmStatic
    fun isLite(): Boolean = false
}
