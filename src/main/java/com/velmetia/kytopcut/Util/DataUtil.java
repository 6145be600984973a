/*
 * Typed getters and setters over one private SharedPreferences file. Each getter returns its
 * default until the matching setter has run. Setters use apply, so the disk write happens in the
 * background, but later reads in the same process already see the new value. imgPath is a plain
 * static that is never persisted, so it lasts only as long as the process.
 */
package com.velmetia.kytopcut.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and flags kept in SharedPreferences.
 */
public class DataUtil {

    private static final String SP_NAME = "DataUtil";

    /**
     * Path of the picture most recently pinned on top.
     */
    public static String imgPath;

    /**
     * The file is looked up on every call; the framework returns the same instance for the same
     * name.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return getSP(context).getBoolean(key, def);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return getSP(context).getInt(key, def);
    }

    private static void setInt(Context context, String key, int value) {
        getSP(context).edit().putInt(key, value).apply();
    }

    //首次启动的协议提示
    public static boolean getFisrtTip(Context context) {
        // Defaults to true, so a fresh install reads true until false has been stored.
        return getBoolean(context, "FisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean value) {
        setBoolean(context, "FisrtTip", value);
    }

    //首次进入主页
    public static boolean getFisrtData(Context context) {
        return getBoolean(context, "FisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        setBoolean(context, "FisrtData", value);
    }

    //截图声音：0静音，1到4四种声音
    public static int getCutVoice(Context context) {
        // Defaults to 1, so captures play the first tone unless the user picks another. Values are
        // not range-checked here; ClickUtils ignores anything outside 1 to 4.
        return getInt(context, "CutVoice", 1);
    }

    public static void setCutVoice(Context context, int value) {
        setInt(context, "CutVoice", value);
    }

    //截图震动
    public static boolean getCutVibrate(Context context) {
        return getBoolean(context, "CutVibrate", true);
    }

    public static void setCutVibrate(Context context, boolean value) {
        setBoolean(context, "CutVibrate", value);
    }

    //截图结果：0预览弹窗，1提示，2标注
    public static int getCutResult(Context context) {
        return getInt(context, "CutResult", 0);
    }

    public static void setCutResult(Context context, int value) {
        setInt(context, "CutResult", value);
    }

    //悬浮球开关
    public static boolean getFloatRecord(Context context) {
        return getBoolean(context, "FloatRecord", false);
    }

    public static void setFloatRecord(Context context, boolean value) {
        setBoolean(context, "FloatRecord", value);
    }

    //贴图透明度，百分比
    public static int getAlpha(Context context) {
        // Stored as a whole-number percentage with a default of 100; nothing here limits it to the
        // range 0 to 100.
        return getInt(context, "Alpha", 100);
    }

    public static void setAlpha(Context context, int value) {
        setInt(context, "Alpha", value);
    }

    public static void setUserID(Context context, String userID) {
        getSP(context).edit().putString("UserID", userID).apply();
    }
}
