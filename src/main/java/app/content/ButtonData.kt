/*
 * Holds a button's icon resource id, its title and an optional tag.
 */
package app.content

data class ButtonData(
    val iconResId: Int,
    val title: String,
    val tag: Any? = null
)
