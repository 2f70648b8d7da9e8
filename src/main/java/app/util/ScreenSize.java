package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * The screen's width and height in pixels.
 */
public class ScreenSize {
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
