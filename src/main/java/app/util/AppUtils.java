/*
 * Static helpers for URLs, app data, Bundle dumps and UI mode checks; most catch exceptions
 * themselves and fall back to a log entry, an empty string, false or null.
 */
package app.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public abstract class AppUtils {
   /**
    * Chooses the separator by whether url already has a '?': ("a?x=1", "k", "v") gives
    * "a?x=1&k=v". Key and value go in unencoded.
    */
   public static final String appendParam(String url, String key, String value) {
      return kotlin.text.StringsKt.contains(url, "?", false) ? url + "&" + key + "=" + value : url + "?" + key + "=" + value;
   }

   /**
    * Runs "pm clear" on this app's package through Runtime.exec without waiting for it; a failure
    * to start it is only logged.
    */
   public static final void clearAppData(Context context) {
      try {
         String packageName = context.getApplicationContext().getPackageName();
         Runtime runtime = Runtime.getRuntime();
         String command = "pm clear " + packageName;
         runtime.exec(command);
      } catch (Exception e) {
         Log.e("Context",  "clear app data exception, " + e.getMessage());
      }
   }

   public static final String uiModeName(int mode) {
      switch (mode) {
         case 1:
            return "UI_MODE_TYPE_NORMAL(" + mode + ")";
         case 2:
            return "UI_MODE_TYPE_DESK (" + mode + ")";
         case 3:
            return "UI_MODE_TYPE_CAR (" + mode + ")";
         case 4:
            return "UI_MODE_TYPE_TELEVISION (" + mode + ")";
         case 5:
            return "UI_MODE_TYPE_APPLIANCE(" + mode + ")";
         case 6:
            return "UI_MODE_TYPE_WATCH(" + mode + ")";
         case 7:
            return "UI_MODE_TYPE_VR_HEADSET(" + mode + ")";
         default:
            return "UI_MODE_UNKNOWN(" + mode + ")";
      }
   }

   /**
    * Each entry becomes "key":"value" followed by a comma, so {a=1} gives {"a":"1",}; any
    * exception, such as from a null bundle, gives "".
    */
   public static final String bundleToString(Bundle bundle) {
      String result = "{";
      try {
         Set keys = bundle.keySet();
         Iterator iter = keys.iterator();
         while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = bundle.get(key);
            result += "\"" + key + "\"" + ":" + "\"" + value + "\",";
         }

         result = result + "}";

      } catch (Exception e) {
         return "";
      }

      return result;
   }

   public static final boolean isTelevision(Context context) {
      try {
         UiModeManager manager = getUiModeManager(context);
         // A null manager counts as mode 1, and only 4, the type uiModeName labels television,
         // returns true.
         int currentModeType = manager != null ? manager.getCurrentModeType() : 1;
         boolean isTv = currentModeType == 4;
         return isTv;

      } catch (Exception e) {
      }
      return false;
   }

   /**
    * Looks the service up on the application context; any exception yields null.
    */
   public static final UiModeManager getUiModeManager(Context context) {
      try {
         Context glob_context = context.getApplicationContext();
         UiModeManager uiModeManager = (UiModeManager) glob_context.getSystemService(Context.UI_MODE_SERVICE);
         return uiModeManager;

      } catch (Exception e) {
      }

      return null;
   }
}
