/*
 * Calls the given producer on every invoke and returns whatever owner it builds on that call.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
