/*
 * Two-argument function object relaying each View and Boolean to onItemViewFocus on the fragment.
 */
package tv.topic

import android.view.View

internal class ItemFocusRefTwo(private val receiver: TopicFragment) : Function2<View, Boolean, Unit> {
    override fun invoke(p0: View, p1: Boolean) {
        receiver.onItemViewFocus(p0, p1)
    }
}
