/*
 * Substitutes a PAL nonce for the [paln] macro in a stream URL. init must run first to create the
 * loader. replaceUrl then builds a nonce request, loads a nonce manager asynchronously and passes
 * the rewritten URL and the nonce to the callback. Where no rewrite happens, the callback gets the
 * URL unchanged, or an empty string if the URL is null or empty, together with an empty nonce.
 * release frees the loader and drops the stored manager and consent settings.
 */
package app.nonce

import android.content.Context
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest
import com.normedex.lib.utils.Log
import java.util.UUID

class NonceUrlReplacer {
    companion object {
        private const val TAG = "SSAIMicrosReplaceUtils"
        private const val NONCE_MACRO = "[paln]"
        private const val CHANNEL_WATCH_API = "https://www.video-site.example/channel/watch"
    }
    
    private var nonceLoader: NonceLoader? = null
    private var nonceManager: NonceManager? = null
    private var consentSettings: ConsentSettings? = null
    
    fun init(context: Context) {
        try {
            // The consent passed to the loader disallows storage.
            val consentSettings: ConsentSettings =
                ConsentSettings.builder().allowStorage(false).build()
            val nonceLoader = NonceLoader(context, consentSettings)
            
            this.nonceLoader = nonceLoader
            this.consentSettings = consentSettings
            
        } catch (e: Exception) {
            // A failed init leaves nonceLoader null, so later replaceUrl calls pass URLs through
            // unchanged.
            Log.w("PalSdk", "init pal sdk exception : ${e.message}")
        }
    }
    
    fun replaceUrl(
        url: String?,
        assetKey: String?,
        provider: String?,
        savedNonce: String?,
        userId: String?,
        appDataJson: String?,
        playerWidth: Int?,
        playerHeight: Int?,
        callback: ((String, String) -> Unit)?,
    ) {
        // With no callback there is nowhere to report a result, so nothing is done.
        if (callback == null) {
            return
        }
        
        if (url.isNullOrEmpty()) {
            Log.e(TAG, " ignore replace ($NONCE_MACRO), url = " + url)
            callback.invoke("", "")
            return
        }
        
        // The macro match ignores case, so "[PALN]" also counts, and the later replace uses the
        // same case-insensitive rule.
        if (!url.contains(NONCE_MACRO, true)) {
            Log.e(TAG, " ignore replace ($NONCE_MACRO), url = " + url)
            callback.invoke(url, "")
            return
        }
        
        // Both assetKey and provider must be non-empty for the key to be appended. For example,
        // assetKey "abc" gives the watch API path plus "/abc"; otherwise the bare path is used.
        val siteFavDescriptionUrl =
            if (!assetKey.isNullOrEmpty() && !provider.isNullOrEmpty()) {
                CHANNEL_WATCH_API + "/" + assetKey
            } else {
                CHANNEL_WATCH_API
            }
        
        try {
            // A fresh random session id is generated on every call, and null string arguments
            // become empty strings.
            val nonceRequest =
                NonceRequest.builder()
                    .descriptionURL(siteFavDescriptionUrl)
                    .playerType(userId ?: "")
                    .playerVersion(appDataJson ?: "")
                    .videoPlayerWidth(playerWidth)
                    .videoPlayerHeight(playerHeight)
                    .sessionId(UUID.randomUUID().toString())
                    .ppid(savedNonce ?: "")
                    .willAdAutoPlay(true)
                    .willAdPlayMuted(true)
                    .build()
            
            // On success the manager is kept so release can drop it, and every occurrence of the
            // macro is replaced with the nonce.
            fun onNonceLoaded(manager: NonceManager) {
                val nonce = manager.nonce
                nonceManager = manager
                Log.e("PalSdk", "nonce = $nonce")
                val newVideoURL = url.replace(NONCE_MACRO, nonce, true)
                Log.d(
                    TAG,
                    " replace ( $NONCE_MACRO ) to ( " + nonce + " ), player dimension (" + playerWidth + ", " + playerHeight + "), " + "\nnewVideoURL = $newVideoURL",
                )
                callback.invoke(newVideoURL, nonce)
            }
            
            fun onNonceError(e: Exception) {
                Log.w("PalSdk", "loadNonceManager exception : ${e.message}")
                Log.e(TAG, " ignore replace ($NONCE_MACRO), cause by pal sdk exception : ${e.message}")
                callback.invoke(url, "")
            }
            
            // Without a loader or task the URL is passed on unchanged
            nonceLoader
                ?.loadNonceManager(nonceRequest)
                ?.addOnSuccessListener(::onNonceLoaded)
                ?.addOnFailureListener(::onNonceError)
                ?: callback.invoke(url, "")
            
        } catch (e: Exception) {
            // An exception while building or starting the request is reported the same way as a
            // load failure: the original URL with an empty nonce.
            e.printStackTrace()
            Log.w("PalSdk", "pal sdk request exception ${e.message}")
            callback.invoke(url, "")
        }
    }
    
    fun release() {
        nonceLoader?.release()
        // Only the reference is cleared; the manager itself is not released here.
        nonceManager?.let {
            nonceManager = null
        }
        consentSettings?.let {
            consentSettings = null
        }
    }
}
