package ads.proxy

import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.LiTVConfig

/**
 * Static holder around one ILiTVConfig. Every getter reads the current config at call time, so
 * after setConfig all later calls use the new config.
 */
object ApiConfigHolder {
    /**
     * Stays -1 until setCode is called. This holder only stores the value and returns it.
     */
    private var code = -1
    /**
     * Starts as LiTVConfig and is replaced only through setConfig.
     */
    private var config: ILiTVConfig = LiTVConfig

    /**
     * The VAST ad bitrate the ads player view was last given; 0 until then.
     */
    private var imaSdkBitrate = 0

    /**
     * Only this getter and the load-service getter declare ApiException.
     */
    @Throws(ApiException::class)
    suspend fun getAcsGoUrl(): String {
        return config.getAcsGoURL()
    }

    fun getCode(): Int {
        return code
    }

    suspend fun getAdLogServiceUrl(): String {
        return config.getAdLogServiceURL()
    }

    val deviceId: String
        get() = config.getDeviceId()

    val deviceType: String
        get() = config.getDeviceType()

    fun getImaSdkVolume(): Float {
        return config.getImaSdkVolume()
    }

    fun getImaSdkBitrate(): Int {
        return imaSdkBitrate
    }

    @Throws(ApiException::class)
    suspend fun getLoadServiceUrl(): String {
        return config.getLoadServiceURL()
    }

    suspend fun getCdiUrl(): String {
        return config.getOfiiiCdiUrl()
    }

    fun getPicsUrl(path: String?): String {
        return config.getPicsURL(path)
    }

    val projectNum: String
        get() = config.getProjectNum()

    val puid: String
        get() = config.getPuid()

    val isUseTyt: Boolean
        get() = config.isUseTyt()

    fun setCode(code: Int) {
        ApiConfigHolder.code = code
    }

    fun setConfig(config: ILiTVConfig) {
        ApiConfigHolder.config = config
    }

    fun setImaSdkBitrate(bitrate: Int) {
        imaSdkBitrate = bitrate
    }
}
