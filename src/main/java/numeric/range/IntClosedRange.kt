/*
 * Represents an inclusive Int range: iteration is delegated to a step-1 IntProgression over the
 * same bounds, while ClosedRange queries read first and last.
 */
package numeric.range

import kotlin.ranges.ClosedRange
import kotlin.ranges.IntProgression

class IntClosedRange(start: Int, endInclusive: Int) : Iterable<Int> by IntProgression.fromClosedRange(start, endInclusive, 1), ClosedRange<Int> {
    val first = start
    val last = endInclusive

    companion object {
        val empty: IntClosedRange = IntClosedRange(1,0)
    }

    override val endInclusive: Int
        get() = last

    override val start: Int
        get() = first

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        // All empty ranges count as equal, so 1..0 equals 5..2, and hashCode gives every empty
        // range -1 to match.
        return other is IntClosedRange && (this.isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1
        else 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    override fun contains(value: Int): Boolean = this.start <= value && value <= this.endInclusive
}
