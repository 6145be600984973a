/*
 * Tests the FLAG_DEBUGGABLE bit of the application info flags; the tests set that bit at run time.
 */
package com.velmetia.kytopcut.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    /**
     * Whether the installed app is a debuggable build.
     */
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
