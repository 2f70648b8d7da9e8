/*
 * Finishes a pending channel-number entry on the banner and always returns its input state to
 * Idle; when the state is already Idle it does nothing.
 */
package com.normedex.tyt.tv.widget

class ChannelBannerRunnable(private val banner: TvLayoutChBanner) : Runnable {
    override fun run() {
        when (val state = banner.inputState) {
            is TvLayoutChBanner.ChannelInputState.InputNumberMode -> {
                val number = state.number.toInt()
                val lineup = banner.getBannerEpgLineup()
                // Typing the channel already shown only restores its displayed number and leaves
                // input mode; any other number, or a null lineup, goes to the listener, which may
                // be absent.
                if (lineup?.channelId == number) {
                    banner.refreshChannelNumber()
                    banner.inputState = TvLayoutChBanner.ChannelInputState.Idle
                    banner.setInputChannelUIMode(false)
                } else {
                    banner.inputNumberModeListener?.invoke(state.number.toInt())
                    banner.inputState = TvLayoutChBanner.ChannelInputState.Idle
                }
            }
            TvLayoutChBanner.ChannelInputState.Idle -> {
            }
        }
    }
}
