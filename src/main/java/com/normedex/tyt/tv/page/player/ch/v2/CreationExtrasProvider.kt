/*
 * Supplies ViewModel creation extras, preferring the given producer. When the producer is missing
 * or returns null, it reads the lazily resolved owner's default extras, or CreationExtras.Empty if
 * the owner has no default factory.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke() =
        producer?.invoke() ?: lazyOwner.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
}
