/*
 * Connects an activity to an Android MediaSessionCompat. Transport controls coming from outside
 * the app are turned into PlaybackAction values and handed to one listener, and the app's playback
 * state and metadata are published back to the session. A CastConnectController, when one is
 * attached, also gets the session token, metadata, ad state and incoming intents.
 * initMediaSession2 must run first: before it, and again after destroy, the calls that touch the
 * session do nothing because mediaSession is null. The allowed-actions mask is kept in a field and
 * applied again to one shared PlaybackStateCompat.Builder every time a state is published.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import org.json.JSONObject

/**
 * castPlayer may be null at construction and can be set later through attachCastPlayer.
 */
class MediaSessionUtils(
        private var activity: Activity,
        private var castPlayer: CastConnectController?) {

    /**
     * Null until initMediaSession2 runs, and set back to null by destroy but not by release.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Holds a single receiver that setListener replaces. Only the transport callbacks that map to
     * a PlaybackAction reach it.
     */
    private var listener: ((action: PlaybackAction) -> Unit)? = null

    /**
     * Reused by every setPlayerState call. Its actions are overwritten from the actions field on
     * each build, so the mask set here only matters until the first publish.
     */
    private var stateBuilder: PlaybackStateCompat.Builder = PlaybackStateCompat.Builder().setActions(
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_URI or
                    PlaybackStateCompat.ACTION_PREPARE or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_URI
    )

    /**
     * The mask that is currently published. setActionsEnabled swaps it between this full set,
     * which has no ACTION_STOP, and a reduced set of STOP, PLAY, SKIP_TO_PREVIOUS and
     * SKIP_TO_NEXT.
     */
    private var actions: Long = PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_URI or
            PlaybackStateCompat.ACTION_PREPARE or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PREPARE_FROM_URI

    /**
     * The cast player is destroyed first. Removing the callback before release keeps late
     * callbacks away from the listener. An exception is only logged, and the fields after the
     * catch are still cleared, so the object always ends with no session and no listener.
     */
    fun destroy() {
        try {
            castPlayer?.destroy()
            castPlayer = null
            mediaSession?.setCallback(null)
            mediaSession?.release()
        } catch (ex: Exception) {
            Log.e(TAG, "destroy media session exception ${ex.message}, mediaSession set null")
        }
        mediaSession = null
        listener = null
    }

    /**
     * Each transport override calls super, logs, then forwards the matching PlaybackAction if a
     * listener is set. The command, custom-action, search, URI and prepare overrides only log.
     */
    private val callback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            super.onCommand(command, extras, cb)
            Log.e(TAG, "MediaSessionCompat.Callback onCommand command = $command, extras = $extras")
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            Log.e(TAG, "MediaSessionCompat.Callback onCustomAction action = $action, extras = $extras")
        }

        override fun onFastForward() {
            super.onFastForward()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onFastForward()")
            listener?.invoke(PlaybackAction.FastForward)
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            // The KeyEvent is read only for the log line and does not change how the event is
            // handled.
            val keyEvent = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            Log.e(TAG, "MediaSessionCompat.Callback onMediaButtonEvent(" +
                    "${mediaButtonEvent?.extras}, " +
                    "${mediaButtonEvent?.`package`}, " +
                    "${mediaButtonEvent?.action}, " +
                    "keycode =  ${keyEvent?.keyCode})")
            // The base class decides whether the button event counts as handled. It may turn it
            // into a call to one of the transport overrides here, such as onPlay or onPause.
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPause() {
            super.onPause()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onPause()")
            listener?.invoke(PlaybackAction.Pause)
        }

        override fun onPlay() {
            super.onPlay()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onPlay()")
            listener?.invoke(PlaybackAction.Play)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            super.onPlayFromSearch(query, extras)
            Log.e(TAG, "MediaSessionCompat.Callback onPlayFromSearch $query")
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            super.onPlayFromUri(uri, extras)
            Log.e(TAG, "MediaSessionCompat.Callback onPlayFromUri $uri")
        }

        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            super.onPrepareFromSearch(query, extras)
            Log.e(TAG, "MediaSessionCompat.Callback onPrepareFromSearch $query")
        }

        override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {
            super.onPrepareFromUri(uri, extras)
            Log.e(TAG, "MediaSessionCompat.Callback onPrepareFromUri $uri")
        }

        override fun onRewind() {
            super.onRewind()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onRewind()")
            listener?.invoke(PlaybackAction.Rewind)
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            Log.i(TAG, "MediaSessionCompat.Callback onSeekTo $pos")
            // The position is passed through unchanged as SeekTo's seekToPosition, in the
            // session's millisecond units.
            listener?.invoke(PlaybackAction.SeekTo(pos))
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onSkipToNext()")
            listener?.invoke(PlaybackAction.SkipToNext)
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onSkipToPrevious()")
            listener?.invoke(PlaybackAction.SkipToPrevious)
        }

        override fun onStop() {
            super.onStop()
            Log.i(TAG, "MediaSessionCompat.Callback mediaSession onStop()")
            listener?.invoke(PlaybackAction.Stop)
        }
    }

    /**
     * The application context is used, so the session does not hold the activity's context.
     * Registering the MediaControllerCompat on the activity routes the activity's media keys to
     * this session. A cast player attached before this call gets the token here. One attached
     * afterwards gets it in attachCastPlayer.
     */
    fun initMediaSession2() {
        Log.i(TAG, "initMediaSession()")
        mediaSession = MediaSessionCompat(activity.applicationContext, TAG)
        mediaSession?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mediaSession?.isActive = true
        mediaSession?.setCallback(callback)

        // The non-null assertion holds because mediaSession was assigned just above.
        val mediaControllerCompat = MediaControllerCompat(activity.applicationContext, mediaSession!!)
        MediaControllerCompat.setMediaController(activity, mediaControllerCompat)

        val token = mediaSession?.sessionToken
        Log.e(TAG, "init mediaSession, $mediaSession, token = $token")
        mediaSession?.let { castPlayer?.setMediaSessionToken(it.sessionToken) }
    }

    /**
     * A null intent, or an intent with no extras, is ignored. Otherwise the whole intent goes to
     * the cast player.
     */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras ?: return
        Log.w("CastConnect", "extras = $extras")
        castPlayer?.onNewIntent(intent)
    }

    /**
     * Unlike destroy, this keeps the mediaSession reference and the listener, and only resets the
     * cast player's session rather than destroying it.
     */
    fun release() {
        mediaSession?.release()
        castPlayer?.resetSession()
    }

    /**
     * The new player replaces any earlier one. If no session exists yet, the token is handed over
     * later by initMediaSession2.
     */
    fun attachCastPlayer(player: CastConnectController) {
        castPlayer = player
        val session = mediaSession ?: return
        player.setMediaSessionToken(session.sessionToken)
    }

    /**
     * Only the field and the builder change here. The session sees the new mask at the next
     * setPlayerState call whose action is not Playing.
     */
    fun setActionsEnabled(enable: Boolean) {
        actions = if (enable) {
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_URI or
                    PlaybackStateCompat.ACTION_PREPARE or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_URI
        } else {
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        stateBuilder.setActions(actions)
    }

    /**
     * When an ad starts, Play is published at position 0 and speed 1. When it ends, no state is
     * published here. The position and duration strings go to the cast player unchanged.
     */
    fun setPlayingAd(playingAd: Boolean, adPositionMillis: String, durationMillis: String) {
        if (playingAd) setPlayerState(PlaybackAction.Play, 0, 1f)
        Log.e(TAG, "setIsPlayingAd ($playingAd, $adPositionMillis, $durationMillis)")
        castPlayer?.setAdPlaying(playingAd, adPositionMillis, durationMillis)
    }

    /**
     * Removing the callback while inactive stops transport events from reaching the listener.
     * Setting active to true attaches it again.
     */
    fun setMediaSessionActive2(active: Boolean) {
        Log.w(TAG, "setMediaSessionActive($active), mediaSession = $mediaSession")
        mediaSession?.isActive = active
        if (active) {
            mediaSession?.setCallback(callback)
        } else {
            mediaSession?.setCallback(null)
        }
    }

    /**
     * If there is no session, only the cast player receives the metadata. customMetadata defaults
     * to null.
     */
    fun setMetadata(metaData: MediaMetadataCompat, customMetadata: JSONObject? = null) {
        Log.w(TAG, "mediaSession.setMetaData($metaData), mediaSession = $mediaSession")
        mediaSession?.setMetadata(metaData)
        castPlayer?.updateMetadata(metaData, customMetadata)
    }

    /**
     * The mask, state code, position and speed are built in that order, then published unless the
     * action is Playing. Example: Pause, 12000 and 0f publish STATE_PAUSED at 12000 ms with speed
     * 0. A SeekTo action publishes STATE_NONE.
     */
    fun setPlayerState(action: PlaybackAction, position: Long, speed: Float) {
        val state = stateBuilder.setActions(actions).setState(action.state, position, speed).build()
        // Playing only updates the builder; the session keeps its current playback state
        if (action == PlaybackAction.Playing) return
        Log.w(TAG, "setPlayerState $action, $position, $speed")
        mediaSession?.setPlaybackState(state)
    }

    /**
     * Passing null removes the listener, so the callbacks keep logging but forward nothing.
     */
    fun setListener(function: ((action: PlaybackAction) -> Unit)?) {
        listener = function
    }

    /**
     * state is the PlaybackStateCompat code that setPlayerState publishes. Play and Playing carry
     * identical values but are separate objects, and setPlayerState tells them apart with ==.
     */
    sealed class PlaybackAction(
            private val actionMask: Long,
            val state: Int
    ) {
        object Play : PlaybackAction(
                PlaybackStateCompat.ACTION_PLAY,
                PlaybackStateCompat.STATE_PLAYING
        )
        object Playing : PlaybackAction(
                PlaybackStateCompat.ACTION_PLAY,
                PlaybackStateCompat.STATE_PLAYING
        )

        object Pause : PlaybackAction(
                PlaybackStateCompat.ACTION_PAUSE,
                PlaybackStateCompat.STATE_PAUSED
        )

        object Stop : PlaybackAction(
                PlaybackStateCompat.ACTION_STOP,
                PlaybackStateCompat.STATE_STOPPED
        )

        object SkipToNext : PlaybackAction(
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT,
                PlaybackStateCompat.STATE_SKIPPING_TO_NEXT
        )

        object SkipToPrevious : PlaybackAction(
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS,
                PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS
        )

        object FastForward : PlaybackAction(
                PlaybackStateCompat.ACTION_FAST_FORWARD,
                PlaybackStateCompat.STATE_FAST_FORWARDING
        )

        object Rewind : PlaybackAction(
                PlaybackStateCompat.ACTION_REWIND,
                PlaybackStateCompat.STATE_REWINDING
        )

        /**
         * Being a data class, two SeekTo values are equal when their positions match.
         */
        data class SeekTo(
                val seekToPosition: Long
        ) : PlaybackAction(
                PlaybackStateCompat.ACTION_SEEK_TO,
                PlaybackStateCompat.STATE_NONE
        )

        /**
         * None of the callbacks above produce this. It only reaches the session when a caller
         * passes it to setPlayerState, which publishes STATE_BUFFERING.
         */
        object Buffering : PlaybackAction(
                PlaybackStateCompat.ACTION_PAUSE,
                PlaybackStateCompat.STATE_BUFFERING
        )
    }

    companion object {
        /**
         * Serves both as the log tag and as the session tag given to the MediaSessionCompat
         * constructor.
         */
        private const val TAG = "MediaSessionUtils"
    }
}
