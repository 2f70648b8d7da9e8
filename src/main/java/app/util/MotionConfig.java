/*
 * Singleton source of animation settings: three cubic-Bezier PathInterpolators that differ in
 * their control points, each built anew per call, and a shadow-and-overlay wrapper for leanback
 * item adapters.
 */
package app.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.leanback.widget.ItemBridgeAdapterShadowOverlayWrapper;
import androidx.leanback.widget.ShadowOverlayHelper;

public final class MotionConfig {
   public static final MotionConfig INSTANCE = new MotionConfig();

   private MotionConfig() {
   }

   public final Interpolator standardInterpolator() {
      return new PathInterpolator(0.175F, 0.85F, 0.04F, 1.0F);
   }

   public final Interpolator overshootInterpolator() {
      return new PathInterpolator(0.005F, 1.06F, 0.0F, 0.92F);
   }

   public final Interpolator emphasizedInterpolator() {
      return new PathInterpolator(0.175F, 0.85F, 0.1F, 1.0F);
   }

   /**
    * Builds a ShadowOverlayHelper with overlay and shadow but square corners, preferring z-order
    * shadows and keeping foreground drawables, then wraps it for use with an ItemBridgeAdapter.
    */
   public final ItemBridgeAdapterShadowOverlayWrapper createShadowWrapper(Context context) {
      ShadowOverlayHelper helper = (new ShadowOverlayHelper.Builder())
              .needsOverlay(true)
              .needsShadow(true)
              .needsRoundedCorner(false)
              .preferZOrder(true)
              .keepForegroundDrawable(true)
              .options(ShadowOverlayHelper.Options.DEFAULT)
              .build(context);
      return new ItemBridgeAdapterShadowOverlayWrapper(helper);
   }
}
