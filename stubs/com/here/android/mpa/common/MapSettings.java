// Stand-in for the HERE Android SDK 3.x (not served here): the map engine's disk cache setting.
package com.here.android.mpa.common;

import java.io.File;

public class MapSettings {
    private static volatile String diskCacheRootPath;

    /** Makes the cache folder; false when it can't be made. The intent name needs no service here. */
    public static boolean setIsolatedDiskCacheRootPath(String path, String intentName) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        diskCacheRootPath = dir.getPath();
        return true;
    }

    public static String getDiskCacheRootPath() {
        return diskCacheRootPath;
    }
}
