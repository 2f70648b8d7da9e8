/*
 * Three singleton outcomes, each carrying its own private negative code.
 */
package app.util

sealed class ChannelResult private constructor(
    private val value: Int,
) {
    object Empty : ChannelResult(value = -1)

    object Closed : ChannelResult(value = -2)

    object Failed : ChannelResult(value = -3)
}
