// Stand-in for the unserved small-video-record2 library: its device check, as the app calls it.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /** True on a ZTE device (by Build.MANUFACTURER). */
    public static boolean isZte() {
        String maker = Build.MANUFACTURER;
        return maker != null && maker.toLowerCase(Locale.ROOT).contains("zte");
    }
}
