/*
 * Runs the start-up step after the channel fragment's view is created. It plays the channel number
 * or CDN with the content id and index held by the fragment, moves the fragment to its ready
 * state, then checks focus.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import androidx.core.view.isVisible
import com.normedex.lib.utils.Log

internal class InitCoroutine(private val fragment: ChannelFragmentV2) {
    fun initFromViewCreated() {
        Log.e("ChannelFragmentV2",
            "initFromViewCreated(), init success " +
                    "bundleChannelCdnOrChNumber = ${fragment.cdnOrChannelNumber}, " +
                    "isVisible = ${fragment.binding.i.isVisible}, " +
                    "focus = ${fragment.binding.root.findFocus()}")
        fragment.binding.c.playStreamUrl(
            fragment.cdnOrChannelNumber,
            fragment.eContentId,
            fragment.eIndex
        )

        // These are cleared after use, so later reads see empty strings and index zero instead of
        // the start-up values.
        fragment.cdnOrChannelNumber = ""
        fragment.eContentId = ""
        fragment.eIndex = 0

        fragment.changeState(ChannelFragmentV2.ChannelState.ReadyState.instance)

        fragment.checkSettingFocus()
    }
}
