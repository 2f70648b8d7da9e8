package res;

import com.normedex.tyt.R;

/**
 * Layouts that the library's bindings inflate.
 */
public final class LayoutIds {
    public static final int playerPage = R.layout.player_page;

    private LayoutIds() {
    }
}
