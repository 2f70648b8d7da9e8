// Stand-in for tv.danmaku.ijk.media.player.misc.IjkMediaFormat (ijkplayer, native decoder no Maven registry serves): a track's format, its "-ui" keys read from the platform MediaFormat.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaFormat;

public class IjkMediaFormat implements IMediaFormat {
    private final MediaFormat format;

    public IjkMediaFormat(MediaFormat format) {
        this.format = format;
    }

    @Override
    public String getString(String name) {
        switch (name) {
            case "ijk-codec-long-name-ui":
                return value(MediaFormat.KEY_MIME);
            case "ijk-resolution-ui":
                return value(MediaFormat.KEY_WIDTH) + " x " + value(MediaFormat.KEY_HEIGHT);
            case "ijk-frame-rate-ui":
                return value(MediaFormat.KEY_FRAME_RATE);
            case "ijk-bit-rate-ui":
                return value(MediaFormat.KEY_BIT_RATE);
            case "ijk-sample-rate-ui":
                return value(MediaFormat.KEY_SAMPLE_RATE);
            case "ijk-channel-ui":
                return value(MediaFormat.KEY_CHANNEL_COUNT);
            default:
                return "N/A";
        }
    }

    private String value(String key) {
        if (format == null || !format.containsKey(key)) {
            return "N/A";
        }
        return key.equals(MediaFormat.KEY_MIME) ? format.getString(key) : String.valueOf(format.getInteger(key));
    }
}
