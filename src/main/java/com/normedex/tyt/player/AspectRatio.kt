/*
 * A closed set of aspect ratios. Original passes ratio 0 to the player.
 */
package com.normedex.tyt.player

sealed class AspectRatio(val ratio: Int, private val label: String) {
    object Original : AspectRatio(0, "原始比例")
}
