package res;

import com.normedex.tyt.R;

/**
 * View ids that the row header presenter and the library's bindings look up.
 */
public final class ResourceIds {
    public static final int rowHeaderId = R.id.row_header;
    public static final int label = R.id.label;
    public static final int flow = R.id.flow;
    public static final int icon = R.id.icon;
    public static final int button = R.id.button;
    public static final int header = R.id.header;
    public static final int title = R.id.title;
    public static final int viewPager = R.id.view_pager;
    public static final int content = R.id.content;
    public static final int gridView = R.id.grid_view;
    public static final int stub = R.id.stub;

    private ResourceIds() {
    }
}
