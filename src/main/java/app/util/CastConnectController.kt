/*
 * Connects the app's player to the Cast receiver context. The methods that touch Cast call
 * CastReceiverContext.getInstance() again at each step and use safe calls, so a missing context or
 * media manager skips that step. setMediaSessionToken attaches the session token and registers the
 * custom-namespace message listener and the event callback, and destroy removes those three
 * things. setAdPlaying and updateMetadata edit the media status; setAdPlaying also broadcasts it
 * and messages the sender last recorded by CastMediaLoadCallback. extractLoadExtras copies only
 * the sender ID and the load request data out of a launch intent.
 */
package app.util

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import com.google.android.gms.cast.AdBreakStatus
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.tv.CastReceiverContext
import com.google.android.gms.cast.tv.SenderDisconnectedEventInfo
import com.google.android.gms.cast.tv.SenderInfo

import org.json.JSONObject

class CastConnectController(private val appName: String?) {

	/**
	 * The tag is rebuilt on every read: "CastConnect" when appName is null or empty, otherwise an
	 * appName of "Player" gives "CastConnect - Player".
	 */
	private val tag: String
		get() = "CastConnect".run { appName.takeIf { !it.isNullOrEmpty() }?.let {
			"$this - ${appName}"
		} ?: this }

	companion object {
		/**
		 * A new Bundle is always returned, and it is empty when the intent or its extras are null.
		 */
		fun extractLoadExtras(intent: Intent?) = intent?.extras.run {
			Bundle().apply {
				this@run?.run {
					// With orEmpty and then takeIf, a missing or empty value is skipped instead of
					// being stored as an empty string.
					getString("android.cast.extra.SENDER_ID").orEmpty().takeIf {
						it.isNotEmpty()
					}?.let {
						putString("android.cast.extra.SENDER_ID", it)
					}

					getString("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA").orEmpty().takeIf {
						it.isNotEmpty()
					}?.let {
						putString("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA", it)
					}
				}
			}
		}
	}

	fun destroy() {
		Log.e(tag, "destroy")
		CastReceiverContext.getInstance()?.removeMessageReceivedListener("urn:x-cast:litv")
		CastReceiverContext.getInstance()?.unregisterEventCallback(eventCallback)
		CastReceiverContext.getInstance()?.mediaManager?.setSessionCompatToken(null)

	}

	fun onResume() {
	}

	fun onPause() {
	}

	fun onNewIntent(intent: Intent) {
		// This is let and not ?.let, so a null manager still reaches the branch that logs the
		// failure.
		CastReceiverContext.getInstance()?.mediaManager.let { mediaManager ->
			if (mediaManager == null) {
				Log.e(tag, "onNewIntent fail, mediaManager = null")
			} else {
				val onNewIntentSuccess = mediaManager.onNewIntent(intent)
				if (onNewIntentSuccess) {
					Log.i(tag, "onNewIntent mediaManager.onNewIntent success")
				} else {
					// When the manager does not handle the intent, the pending media status edits
					// are cleared.
					Log.e(tag, "onNewIntent fail, mediaManager.mediaStatusModifier.clear")
					mediaManager.mediaStatusModifier.clear()
				}
			}
		}
	}

	/**
	 * The idle player state is broadcast before the session token is detached.
	 */
	fun resetSession() {
		CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.setPlayerState(MediaStatus.PLAYER_STATE_IDLE)
		CastReceiverContext.getInstance()?.mediaManager?.broadcastMediaStatus()
		CastReceiverContext.getInstance()?.mediaManager?.setSessionCompatToken(null)
	}

	/**
	 * Sends {"isPlayingAd": true|false} as a string on the custom namespace to the sender ID saved
	 * by CastMediaLoadCallback.onLoad. That ID is an empty string before any load. The same flag
	 * is then set in the media status.
	 */
	fun setAdPlaying(isPlayingAd: Boolean, breakId: String, breakClipId: String) {
		Log.e(tag, "setIsPlayingAd($isPlayingAd), ${CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier}")
		JSONObject()
			.put("isPlayingAd", isPlayingAd)
			.let {
				CastReceiverContext.getInstance()?.sendMessage("urn:x-cast:litv", CastMediaLoadCallback.getInstance()?.senderId, it.toString())
			}
		CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.setIsPlayingAd(isPlayingAd)

		// While an ad plays, a break status with both times at zero is attached. Otherwise null is
		// set, and the status is broadcast either way.
		val adBreakStatus: AdBreakStatus? = when (isPlayingAd) {
			true -> AdBreakStatus.Builder()
				.setBreakId(breakId)
				.setBreakClipId(breakClipId)
				.setCurrentBreakClipTimeInMs(0L)
				.setCurrentBreakTimeInMs(0L)
				.build()
			else -> null
		}
		CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.setAdBreakStatus(adBreakStatus)
		CastReceiverContext.getInstance()?.mediaManager?.broadcastMediaStatus()
	}

	/**
	 * Each registration is removed first, so calling this again replaces the listener and callback
	 * rather than adding them a second time.
	 */
	fun setMediaSessionToken(token: MediaSessionCompat.Token?) {
		Log.w(tag, "setMediaSessionToken $token")
		CastReceiverContext.getInstance()?.mediaManager?.setSessionCompatToken(token)

		CastReceiverContext.getInstance()?.removeMessageReceivedListener("urn:x-cast:litv")
		CastReceiverContext.getInstance()?.setMessageReceivedListener("urn:x-cast:litv", messageListener)

		CastReceiverContext.getInstance()?.unregisterEventCallback(eventCallback)
		CastReceiverContext.getInstance()?.registerEventCallback(eventCallback)
	}

	fun updateMetadata(metadata: MediaMetadataCompat, json: JSONObject?) {
		// This log uses the fixed "CastConnect" tag and not the tag property.
		Log.i(
			"CastConnect", "setMetadata(${metadata.bundle}, " +
			"METADATA_KEY_TITLE = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}, " +
			"METADATA_KEY_MEDIA_ID = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}"
		)
		// Only the media ID is copied, as the content ID, and nothing is broadcast here.
		CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.mediaInfoModifier?.setContentId(
			metadata.getString(
				MediaMetadataCompat.METADATA_KEY_MEDIA_ID
			)
		)
		// A null json leaves any custom data set earlier in place.
		json?.let {
			CastReceiverContext.getInstance()?.mediaManager?.mediaStatusModifier?.mediaInfoModifier?.setCustomData(it)
		}
	}

	/**
	 * Incoming messages on the custom namespace are only logged and not acted on.
	 */
	private val messageListener = object : CastReceiverContext.MessageReceivedListener {
		override fun onMessageReceived(namespace: String?, senderId: String?, message: String?) {
			Log.w(tag, "onMessageReceived namespace = $namespace, senderId = $senderId, message = $message")
		}
	}

	/**
	 * setMediaSessionToken and destroy must pass this same object to unregister it. Each override
	 * calls super first and then only logs.
	 */
	private val eventCallback = object : CastReceiverContext.EventCallback() {
		override fun onSenderConnected(senderInfo: SenderInfo) {
			super.onSenderConnected(senderInfo)
			Log.w(tag, buildString {
				append("onSenderConnected : senderId = ").append(senderInfo.senderId)
				append(", userAgent = ").append(senderInfo.userAgent)
				// credentials are masked so they never reach the log
				append(", ").append(senderInfo.castLaunchRequest?.credentialsData?.credentials?.let { "***" })
			})
		}

		override fun onSenderDisconnected(eventInfo: SenderDisconnectedEventInfo) {
			super.onSenderDisconnected(eventInfo)
			Log.e(tag, buildString {
				append("onSenderDisconnected : disconnectReason = ${eventInfo.disconnectReason}")
				append(", userAgent = ").append(eventInfo.senderInfo.userAgent)
				append(", ").append(eventInfo.senderInfo.senderId)
			})
		}

		override fun onStopApplication() {
			super.onStopApplication()
			Log.e(tag, "onStopApplication")
		}
	}
}
