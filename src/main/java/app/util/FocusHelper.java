/*
 * Singleton helpers that set a view's focus flags, including in touch mode, or set a group's
 * descendant focusability, ignoring any exception thrown.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

public final class FocusHelper {
   public static final FocusHelper INSTANCE = new FocusHelper();

   private FocusHelper() {
   }

   public final void setFocusableAndTouch(View view) {
      try {
         view.setFocusable(true);
         view.setFocusableInTouchMode(true);
      } catch (Exception e) {
      }

   }

   public final void blockDescendantFocus(ViewGroup group) {
      try {
         group.setDescendantFocusability(262144);
      } catch (Exception e) {
      }

   }
}
