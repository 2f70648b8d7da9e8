package base

/**
 * Told when the side menu starts and ends expanding or collapsing.
 */
interface MenuExpandListener {
    fun onExpandStart()
    fun onExpandEnd()
    fun onCollapseStart()
    fun onCollapseEnd()
}
