/*
 * Looks up the device advertising ID on the IO dispatcher. It wraps the result so callers read a
 * non-null id string and the limit-ad-tracking flag.
 */
package app.adid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdvertisingIdProvider(val context: Context) {
    
    class AdvertisingIdInfo(private val info: AdvertisingIdClient.Info) {
        /**
         * A null id from the client is exposed as an empty string.
         */
        val id: String
            get() = info.id ?: ""
        
        val isLimitAdTrackingEnabled: Boolean
            get() = info.isLimitAdTrackingEnabled
    }
    
    suspend fun fetchAdvertisingInfo(): AdvertisingIdInfo? {
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                return@withContext AdvertisingIdInfo(adInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the lookup yields null instead of propagating to the caller.
                return@withContext null
            }
        }
    }
}
