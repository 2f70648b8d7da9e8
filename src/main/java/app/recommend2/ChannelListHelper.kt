package app.recommend2

import android.content.Context
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper

/** The app's launcher preview channels, and whether one is already shown on the home screen (browsable). */
object ChannelListHelper {
    fun getChannels(context: Context): List<PreviewChannel> = PreviewChannelHelper(context).getAllChannels()

    fun isOnScreen(context: Context, channelId: Long): Boolean =
        PreviewChannelHelper(context).getPreviewChannel(channelId)?.isBrowsable() == true
}
