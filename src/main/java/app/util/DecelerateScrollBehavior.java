/*
 * Smooth-scroll behavior for a leanback grid: every scroll takes its duration from ScrollSettings
 * regardless of distance and eases with a new DecelerateInterpolator per call.
 */
package app.util;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.leanback.widget.BaseGridView;

import P1.ScrollSettings;

public final class DecelerateScrollBehavior implements BaseGridView.SmoothScrollByBehavior {
   DecelerateScrollBehavior() {
   }

   @Override
   public int configSmoothScrollByDuration(int dx, int dy) {
      return ScrollSettings.INSTANCE.scrollDuration();
   }

   @Override
   public Interpolator configSmoothScrollByInterpolator(int dx, int dy) {
      Interpolator interpolator = new DecelerateInterpolator();
      return interpolator;
   }
}
