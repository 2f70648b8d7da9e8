// Stand-in for the Google PAL SDK's NonceRequest (com.google.android.gms:play-services-pal, not on Maven Central).
package com.google.ads.interactivemedia.pal;

public final class NonceRequest {
    final String descriptionURL;
    final String playerType;
    final String playerVersion;
    final Integer videoPlayerWidth;
    final Integer videoPlayerHeight;
    final String sessionId;
    final String ppid;
    final Boolean willAdAutoPlay;
    final Boolean willAdPlayMuted;

    private NonceRequest(Builder b) {
        descriptionURL = b.descriptionURL;
        playerType = b.playerType;
        playerVersion = b.playerVersion;
        videoPlayerWidth = b.videoPlayerWidth;
        videoPlayerHeight = b.videoPlayerHeight;
        sessionId = b.sessionId;
        ppid = b.ppid;
        willAdAutoPlay = b.willAdAutoPlay;
        willAdPlayMuted = b.willAdPlayMuted;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String descriptionURL = "";
        private String playerType = "";
        private String playerVersion = "";
        private Integer videoPlayerWidth;
        private Integer videoPlayerHeight;
        private String sessionId = "";
        private String ppid = "";
        private Boolean willAdAutoPlay;
        private Boolean willAdPlayMuted;

        public Builder descriptionURL(String value) { descriptionURL = value; return this; }

        public Builder playerType(String value) { playerType = value; return this; }

        public Builder playerVersion(String value) { playerVersion = value; return this; }

        public Builder videoPlayerWidth(Integer value) { videoPlayerWidth = value; return this; }

        public Builder videoPlayerHeight(Integer value) { videoPlayerHeight = value; return this; }

        public Builder sessionId(String value) { sessionId = value; return this; }

        public Builder ppid(String value) { ppid = value; return this; }

        public Builder willAdAutoPlay(Boolean value) { willAdAutoPlay = value; return this; }

        public Builder willAdPlayMuted(Boolean value) { willAdPlayMuted = value; return this; }

        public NonceRequest build() {
            return new NonceRequest(this);
        }
    }
}
