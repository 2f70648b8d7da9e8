// Stand-in for the Cast TV receiver SDK's SenderInfo (com.google.android.gms:play-services-cast-tv, not on Maven Central): the id, user agent and launch request of one sender.
package com.google.android.gms.cast.tv;

public class SenderInfo {
    private final String senderId;
    private final String userAgent;
    private final CastLaunchRequest castLaunchRequest;

    public SenderInfo(String senderId, String userAgent, CastLaunchRequest castLaunchRequest) {
        this.senderId = senderId;
        this.userAgent = userAgent;
        this.castLaunchRequest = castLaunchRequest;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public CastLaunchRequest getCastLaunchRequest() {
        return castLaunchRequest;
    }
}
