package ads.proxy;

import com.normedex.lib.api.ApiException;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.LiTVConfig;

import kotlin.coroutines.Continuation;

/**
 * Static holder around one ILiTVConfig. Every getter reads the current config at call time, so
 * after setConfig all later calls use the new config.
 */
public final class ApiConfigHolder {
    public static final ApiConfigHolder INSTANCE = new ApiConfigHolder();
    /**
     * Stays -1 until setCode is called. This holder only stores the value and returns it.
     */
    private static int code = -1;
    /**
     * Starts as LiTVConfig.INSTANCE and is replaced only through setConfig.
     */
    private static ILiTVConfig config = LiTVConfig.INSTANCE;

    private ApiConfigHolder() {}

    /**
     * Only this getter and the load-service getter declare ApiException.
     */
    public final Object getAcsGoUrl(Continuation continuation) throws ApiException {
        return config.getAcsGoURL(continuation);
    }

    public final int getCode() {
        return code;
    }

    public final Object getAdLogServiceUrl(Continuation continuation) {
        return config.getAdLogServiceURL(continuation);
    }

    public final String getDeviceId() {
        return config.getDeviceId();
    }

    public final String getDeviceType() {
        return config.getDeviceType();
    }

    public final float getImaSdkVolume() {
        return config.getImaSdkVolume();
    }

    public final Object getLoadServiceUrl(Continuation continuation) throws ApiException {
        return config.getLoadServiceURL(continuation);
    }

    public final Object getCdiUrl(Continuation continuation) {
        return config.getOfiiiCdiUrl(continuation);
    }

    public final String getPicsUrl(String path) {
        return config.getPicsURL(path);
    }

    public final String getProjectNum() {
        return config.getProjectNum();
    }

    public final String getPuid() {
        return config.getPuid();
    }

    public final boolean isUseTyt() {
        return config.isUseTyt();
    }

    public final void setCode(int code) {
        ApiConfigHolder.code = code;
    }

    public final void setConfig(ILiTVConfig config) {
        ApiConfigHolder.config = config;
    }
}
