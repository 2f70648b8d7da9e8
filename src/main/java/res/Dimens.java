package res;

import com.normedex.tyt.R;

/**
 * Dimension resources that the leanback rows and the scroll-bar grid read.
 */
public final class Dimens {
    public static final int row_label_text_size = R.dimen.row_label_text_size;
    public static final int row_header_padding_extra_font = R.dimen.row_header_padding_extra_font;
    public static final int row_header_start_padding = R.dimen.row_header_start_padding;
    public static final int row_header_start_margin = R.dimen.row_header_start_margin;
    public static final int row_header_end_padding = R.dimen.row_header_end_padding;
    public static final int scrollBarMinHeight = R.dimen.scroll_bar_min_height;
    public static final int scrollBarWidth = R.dimen.scroll_bar_width;
    public static final int scrollBarMarginRight = R.dimen.scroll_bar_margin_right;
    public static final int scrollBarPaddingRight = R.dimen.scroll_bar_padding_right;
    public static final int gridCenterOffset = R.dimen.grid_center_offset;

    private Dimens() {
    }
}
