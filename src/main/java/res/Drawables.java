package res;

import com.normedex.tyt.R;

/**
 * Drawable resources of the library's widgets.
 */
public final class Drawables {
    public static final int scrollBarThumb = R.drawable.scroll_bar_thumb;

    private Drawables() {
    }
}
