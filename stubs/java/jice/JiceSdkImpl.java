// Stand-in for the Jice SDK (CHT's Jice audience SDK, an outside service no registry serves): keeps the PUID and
// advertising id it is given, sends nothing.
package jice;

import android.content.Context;

public final class JiceSdkImpl implements JiceSdk {
    /** The last values sent, process-wide, as the SDK keeps one session. */
    public static volatile String lastPuid;
    public static volatile String lastAdId;

    public JiceSdkImpl(Context context) {
    }

    @Override
    public void sendPuid(String puid) {
        lastPuid = puid;
    }

    @Override
    public void sendAdId(String adId) {
        lastAdId = adId;
    }
}
