/*
 * Wraps a TopicFragment as a View callback that forwards each click to onItemViewClicked.
 */
package tv.topic

import android.view.View

// 指向 TopicFragment.onItemViewClicked 的函式引用
internal class ItemClickRefOne(private val receiver: TopicFragment) : Function1<View, Unit> {
    override fun invoke(p0: View) {
        receiver.onItemViewClicked(p0)
    }
}
