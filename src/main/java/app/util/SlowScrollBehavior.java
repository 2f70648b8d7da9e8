/*
 * Smooth-scroll behavior for a leanback grid with a fixed 1500 ms duration, regardless of
 * distance, and MotionConfig's standard curve.
 */
package app.util;

import android.view.animation.Interpolator;

import androidx.leanback.widget.BaseGridView;

public final class SlowScrollBehavior implements BaseGridView.SmoothScrollByBehavior {
   SlowScrollBehavior() {
   }

   @Override
   public int configSmoothScrollByDuration(int dx, int dy) {
      return 1500;
   }

   @Override
   public Interpolator configSmoothScrollByInterpolator(int dx, int dy) {
      return MotionConfig.INSTANCE.standardInterpolator();
   }
}
