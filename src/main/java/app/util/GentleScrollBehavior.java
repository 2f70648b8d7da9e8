/*
 * Smooth-scroll behavior for a leanback grid with a fixed 1500 ms duration, regardless of dx and
 * dy, and MotionConfig's emphasized curve.
 */
package app.util;

import android.view.animation.Interpolator;

import androidx.leanback.widget.BaseGridView;

public final class GentleScrollBehavior implements BaseGridView.SmoothScrollByBehavior {
   GentleScrollBehavior() {
   }

   @Override
   public int configSmoothScrollByDuration(int dx, int dy) {
      return 1500;
   }

   @Override
   public Interpolator configSmoothScrollByInterpolator(int dx, int dy) {
      return MotionConfig.INSTANCE.emphasizedInterpolator();
   }
}
