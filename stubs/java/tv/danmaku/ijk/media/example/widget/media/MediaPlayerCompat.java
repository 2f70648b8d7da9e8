// Stand-in for tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat (ijkplayer sample widgets, no Maven registry serves them): the selected track of a type.
package tv.danmaku.ijk.media.example.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerCompat {
    /** Index of the selected track of the type (1 video, 2 audio), or -1. */
    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        if (mp instanceof IjkVideoView.PlatformMediaPlayer) {
            return ((IjkVideoView.PlatformMediaPlayer) mp).getSelectedTrack(trackType);
        }
        return -1;
    }
}
