/*
 * Formats strictly increasing millisecond timestamps as digit strings.
 */
package com.velmetia.kytopcut.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long lastTime;

    /**
     * A time-based id for file names; ids made within the same millisecond still differ.
     */
    public static synchronized String createID() {
        // If two calls fall in the same millisecond, the second uses lastTime + 1: two calls at
        // 1000 ms give 1000 and 1001. synchronized keeps lastTime consistent across threads.
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(time));
    }
}
