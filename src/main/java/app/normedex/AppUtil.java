package app.normedex;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

public abstract class AppUtil{
    public static final String resourceUri(Context context, int id){
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + id;
    }

    // Bring Build.BRAND elements together to identify the device model.
    public static final String deviceSignature(){
        // Same BRAND|MODEL|DEVICE|HARDWARE format that DeviceInfo.getDeviceModel matches against.
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.HARDWARE;
    }

    // Kills the current app process, force exit.
    public static final void killApp(){
        // The process ends immediately, so no further lifecycle callbacks or pending work run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
