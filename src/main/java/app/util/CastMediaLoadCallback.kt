/*
 * Handles Cast load commands. onLoad records the sender ID and clears the media status edits, then
 * broadcasts that cleared status. It then applies the new request's data and turns off a set of
 * media commands. Finally it broadcasts again and hands off to the base class.
 * CastConnectController reads the recorded senderId to address its ad-state messages.
 */
package app.util

import android.util.Log

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.tv.CastReceiverContext
import com.google.android.gms.cast.tv.media.MediaLoadCommandCallback
import com.google.android.gms.tasks.Task

class CastMediaLoadCallback private constructor() : MediaLoadCommandCallback() {

    companion object {
        private var instance: CastMediaLoadCallback? = null

        /**
         * The shared instance is made on the first call and the same one is returned afterwards,
         * so the result is never null despite the nullable type.
         */
        fun getInstance(): CastMediaLoadCallback? {
            if (instance == null) {
                instance = CastMediaLoadCallback()
            }

            return instance
        }
    }

    /**
     * This stays empty until the first onLoad, and a null sender ID is stored as an empty string.
     */
    var senderId = ""
        private set

    override fun onLoad(senderId: String?, mediaLoadRequestData: MediaLoadRequestData): Task<MediaLoadRequestData> {
        this@CastMediaLoadCallback.senderId = senderId.orEmpty()
        val mediaLoadRequestDataDebugJson = mediaLoadRequestData.toJson()
        Log.i("MediaLoadCommand", "MediaLoadCommandCallback " +
                "onLoad ( senderId = $senderId, instance = $this" +
                ", mediaLoadRequestData = $mediaLoadRequestDataDebugJson")

        // Tracks and media info are cleared before the whole status, and the cleared status is
        // broadcast before the new load data is applied.
        CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.mediaTracksModifier?.clear()
        CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.mediaInfoModifier?.clear()
        CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.clear()

        CastReceiverContext.getInstance()?.mediaManager?.broadcastMediaStatus()
        CastReceiverContext.getInstance()?.mediaManager?.setDataFromLoad(mediaLoadRequestData)
        // Each setMediaCommandSupported call returns the modifier, so the chain goes on to copy
        // the request's media info.
        CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier
            ?.setMediaCommandSupported(64L, false)
            ?.setMediaCommandSupported(128L, false)
            ?.setMediaCommandSupported(256L, false)
            ?.setMediaCommandSupported(3072L, false)
            ?.setMediaCommandSupported(1024L, false)
            ?.setMediaCommandSupported(2048L, false)
            ?.mediaInfoModifier?.setDataFromMediaInfo(mediaLoadRequestData.mediaInfo)

        CastReceiverContext.getInstance()?.mediaManager?.broadcastMediaStatus()

        // The base class's task is returned unchanged.
        return super.onLoad(senderId, mediaLoadRequestData)
    }
}
