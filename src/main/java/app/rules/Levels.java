package app.rules;

import com.normedex.tyt.R;

/**
 * The age-rating badges: one drawable per rating level (0, 6, 12, 15 and 18).
 */
public final class Levels {
    public static final int level0 = R.drawable.ic_rating_0;
    public static final int level6 = R.drawable.ic_rating_6;
    public static final int level12 = R.drawable.ic_rating_12;
    public static final int level15 = R.drawable.ic_rating_15;
    public static final int level18 = R.drawable.ic_rating_18;

    private Levels() {
    }
}
