package com.normedex.tyt.debug;

/**
 * The debug settings as stored. A time that was never set is null, so each reader falls back to
 * its own default.
 */
public class DebugConfig {
    private final Long sleepTimeForChannel;
    private final Long sleepTimeForVod;
    private final Long detailStupidAutoRefreshTime;
    private final boolean enablePlayerDebugView;
    private final boolean crazyMidRollChannel;

    public DebugConfig(Long sleepTimeForChannel, Long sleepTimeForVod, Long detailStupidAutoRefreshTime,
                       boolean enablePlayerDebugView, boolean crazyMidRollChannel) {
        this.sleepTimeForChannel = sleepTimeForChannel;
        this.sleepTimeForVod = sleepTimeForVod;
        this.detailStupidAutoRefreshTime = detailStupidAutoRefreshTime;
        this.enablePlayerDebugView = enablePlayerDebugView;
        this.crazyMidRollChannel = crazyMidRollChannel;
    }

    public Long getSleepTimeForChannel() {
        return sleepTimeForChannel;
    }

    public Long getSleepTimeForVod() {
        return sleepTimeForVod;
    }

    public Long getDetailStupidAutoRefreshTime() {
        return detailStupidAutoRefreshTime;
    }

    public boolean isEnablePlayerDebugView() {
        return enablePlayerDebugView;
    }

    public boolean isCrazyMidRollChannel() {
        return crazyMidRollChannel;
    }
}
