/*
 * Supplies the activity's view-model store, reading it from the activity each time it is invoked.
 */
package com.normedex.tyt.tv.page.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
