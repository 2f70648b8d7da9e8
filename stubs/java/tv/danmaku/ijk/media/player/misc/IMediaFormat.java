// Stand-in for tv.danmaku.ijk.media.player.misc.IMediaFormat (ijkplayer, native decoder no Maven registry serves): a track's format as key/value strings.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);
}
