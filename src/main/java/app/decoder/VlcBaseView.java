package app.decoder;

import android.content.Context;

/**
 * Decoder 1 of MultiPlayerView. The VLC engine is not in this build; the decoder plays on the
 * platform MediaPlayer like NativePlayer, under its own id.
 */
public class VlcBaseView extends NativePlayer {
    public VlcBaseView(Context context) {
        super(context, 1, "PlayerLib01");
    }
}
