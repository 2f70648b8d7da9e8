package audio

import android.content.Context
import android.media.AudioManager

/**
 * Reads the media stream volume.
 */
class VolumeController(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
}
