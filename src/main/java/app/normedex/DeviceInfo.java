/*
 * Builds device description strings from android.os.Build fields and from two system properties
 * read by reflection on android.os.SystemProperties. getDeviceInfo combines them, appending the
 * model property and the project id directly after Build.MODEL and ending with the hardware tag.
 * Each method catches its own exceptions and falls back to an empty or partial string.
 */
package app.normedex;

import android.os.Build;

import app.device.DeviceType;

import java.lang.reflect.Method;

public abstract class DeviceInfo{

    public static String getHardwareTag(){

        String hardwareTag = Build.HARDWARE;

        try{
            // If either check throws, the stack trace is printed and plain Build.HARDWARE is
            // returned; cable is tested first, so a device matching both gets only "|cable".
            if(DeviceType.isCable()){
                hardwareTag = hardwareTag + "|cable";
            }
            else if(DeviceType.isFreeTv()){
                hardwareTag = hardwareTag + "|freeTv";
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return hardwareTag;
    }

    // Reads the "ovo.device.model" system property on the listed boxes only.
    public static String getDeviceModel(){

        String model = "";

        try{
            String values = Build.BRAND
                    + "|" + Build.MODEL
                    + "|" + Build.DEVICE
                    + "|" + Build.HARDWARE;

            // Only the four exact signatures below trigger the property lookup; any other device
            // skips the switch and gets "".
            switch(values){
                case "OVO|OVO-B6|p212|amlogic":
                case "Android|OVO-B5C|p201_8723|amlogic":
                case "Android|AOSP on p200|p200|amlogic":
                case "Google|IMBOX|p281|amlogic":

                    Class cls = Class.forName("android.os.SystemProperties");
                    Method get = cls.getDeclaredMethod("get", String.class);
                    Object obj = get.invoke(cls, "ovo.device.model");

                    String osmodel = (String)obj;

                    // A null property leaves the model as ""; any reflection failure is swallowed
                    // by the empty catch with the same result.
                    if(osmodel != null){
                        model = osmodel;
                    }
                    break;
            }
        }
        catch(Exception e){
        }

        return model;
    }

    public static String getDeviceInfo(){

        String deviceInfo = "";

        try{
            // The model and project id are joined to Build.MODEL with no separator, so with both
            // empty the result is brand|model|device|hardwareTag, e.g. "A|B|c|h|cable".
            deviceInfo = Build.BRAND + "|" +
                    Build.MODEL + getDeviceModel() + getProjectId() + "|" +
                    Build.DEVICE + "|" + getHardwareTag();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return deviceInfo;
    }

    // Returns the vendor project id on "TBC" devices, but only when it is "DMG".
    public static String getProjectId(){

        String projectId = "";

        try{
            if(!Build.BRAND.equalsIgnoreCase("TBC")){
                return projectId;
            }

            Class cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            Object obj = get.invoke(cls, "persist.vendor.vasott.project_id");
            String osprojectId = (String)obj;

            if(osprojectId == null){
                return projectId;
            }

            if(osprojectId.equalsIgnoreCase("DMG")){
                projectId = osprojectId;
            }
        }
        catch(Exception e){}

        return projectId;
    }

}
