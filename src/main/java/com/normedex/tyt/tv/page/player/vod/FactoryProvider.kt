/*
 * Supplies the activity's default view-model factory, reading it from the activity on each call
 * rather than at construction.
 */
package com.normedex.tyt.tv.page.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
