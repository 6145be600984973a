/*
 * Gathers device and app details, along with small file and hashing helpers. The getters read
 * Build fields, or the PackageManager entry for the app's own package through MyApp.getContext();
 * on any exception they print it and return an empty string or 0 instead. The file helpers read a
 * file into one string or a Base64 string, or overwrite a file with a string. DelIMEIOld clears
 * the stored user ID and deletes a per-app file under external storage. strToMD5_32 gives a
 * 32-character lowercase hex MD5, and strToMD5_16 takes the middle of it.
 */
package com.velmetia.kytopcut.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.velmetia.kytopcut.AD.ADSDK;
import com.velmetia.kytopcut.AD.MyApp;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class PhoneUtil {

    //随机生成16位小写标识
    public static String getIMEI(Context mContext) {
        // Ignores the context and returns a new random 16-character value on each call,
        // lowercased. It is not stable across calls, so it must be stored to be reused.
        String imei = RandomUtil.getRandomString(16);
        return imei.toLowerCase();
    }

    private static String strToMD5_16(String str) {
        String pwd = strToMD5_32(str);
        // Takes hex characters 8 to 23 of the 32-character digest, which are the middle 16.
        return pwd.substring(8, 24);
    }

    public static String getModel() {
        String strModel = "";
        try {
            strModel = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strModel;
    }

    public static String getBrand() {
        String strBrand = "";
        try {
            strBrand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBrand;
    }

    public static String getSystemVersion() {
        String strSystemVersion = "";
        try {
            strSystemVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSystemVersion;
    }

    /**
     * getVersion, getAPPVersion and getAPPVersionName all return the app's versionName, or an
     * empty string when the lookup fails.
     */
    public static String getVersion() {
        String apkName = "";
        try {
            PackageManager pm = MyApp.getContext().getPackageManager();
            String packageName = MyApp.getContext().getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            apkName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkName;
    }

    //获取APP version
    public static String getAPPVersion() {
        String apkName = "";
        try {
            PackageManager pm = MyApp.getContext().getPackageManager();
            String packageName = MyApp.getContext().getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            apkName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkName;
    }

    public static String getAPPVersionName() {
        String apkName = "";
        try {
            PackageManager pm = MyApp.getContext().getPackageManager();
            String packageName = MyApp.getContext().getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            apkName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkName;
    }

    /**
     * Returns the integer versionCode of this package, or 0 when the lookup fails.
     */
    public static int getAPPVersionCode() {
        int apkName = 0;
        try {
            PackageManager pm = MyApp.getContext().getPackageManager();
            String packageName = MyApp.getContext().getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            apkName = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkName;
    }

    public static String strToMD5_32(String str) {
        String reStr = new String();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            messageDigest.update(str.getBytes());
            byte[] resultByte = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < resultByte.length; i++) {
                // Java bytes are signed, so -1 becomes 255 after adding 256 and prints as ff.
                int tempI = resultByte[i];
                if (tempI < 0) {
                    tempI += 256;
                }
                // Pads single hex digits so that each byte gives two characters; for example, 10
                // prints as 0a. This keeps the result 32 characters long.
                if (tempI < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(tempI));
            }
            reStr = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string when MD5 is unavailable.
        return reStr;
    }

    /**
     * Returns null when the file is missing. Otherwise it returns the lines joined with their line
     * breaks dropped, so a file holding a, a newline, then b gives ab.
     */
    public static String getFileString(File f) {
        if (!f.exists()) {
            return null;
        }
        String content = "";
        BufferedReader reader = null;
        InputStream instream = null;
        try {
            instream = new FileInputStream(f);
            reader = new BufferedReader(new InputStreamReader(instream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                instream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 将本地SD的文件转换为Base64编码
     */
    public static String fileToBase64String(String path) throws Exception {
        // A missing file makes FileInputStream throw, and that exception reaches the caller.
        InputStream in = null;
        byte[] data = null;
        // 读取文件字节数组
        File file = new File(path);
        in = new FileInputStream(file);
        // The buffer is sized from the file length cast to int, and close runs even if reading
        // throws.
        try {
            data = new byte[(int) file.length()];
            in.read(data);
        } finally {
            in.close();
        }
        // 对字节数组Base64编码
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Reads the same way as getFileString: null for a missing file, otherwise the lines joined
     * without breaks.
     */
    public static String readFileToString(File f) {
        if (!f.exists()) {
            return null;
        }
        String content = "";
        BufferedReader reader = null;
        InputStream instream = null;
        try {
            instream = new FileInputStream(f);
            reader = new BufferedReader(new InputStreamReader(instream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                instream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static void saveIDFile(File f, String json) {
        try {
            // FileOutputStream without append overwrites any existing content, and failures are
            // only printed.
            FileOutputStream os = new FileOutputStream(f);
            try {
                os.write(json.getBytes());
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void DelIMEIOld(Context mContext) {
        // Clears the stored user ID first, whether or not external storage is present.
        DataUtil.setUserID(mContext, "");
        if (YYPerUtils.hasSD()) {
            try {
                File desDir = new File(Environment.getExternalStorageDirectory() + "/ZDatasa");
                if (!desDir.exists()) {
                    // mkdir creates only this one directory level under external storage.
                    desDir.mkdir();
                }
                // The file name comes from ADSDK.appFlag, so each app flag has its own file in
                // this directory.
                File desFile = new File(Environment.getExternalStorageDirectory() + "/ZDatasa", ADSDK.appFlag + ".jar");
                if (desFile.exists()) {
                    desFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
