/*
 * Supplies view-model creation extras, using the given provider's result when it is non-null and
 * the activity's defaults otherwise.
 */
package com.normedex.tyt.tv.page.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val provider: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras = provider?.invoke() ?: activity.defaultViewModelCreationExtras
}
