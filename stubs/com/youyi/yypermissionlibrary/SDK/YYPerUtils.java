/**
 * Stand-in for the maker's permission library (com.youyi.yypermissionlibrary), which no registry
 * serves: overlay, Xiaomi background-popup and storage permission checks and requests.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

public class YYPerUtils {
    /** Xiaomi's app op for "show popups while running in the background". */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    /** Overlay permission granted (always granted before Android 6). */
    public static boolean hasOp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static boolean isXiaoMi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The background-popup permission only Xiaomi's system has: true on other makers. */
    public static boolean hasBgOp() {
        if (!isXiaoMi()) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) sContext.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), sContext.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void gotoSettingByPackName(Activity activity, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        activity.startActivity(intent);
    }

    /**
     * The storage permission. Granted already: result(true, "") at once. Otherwise the reason is
     * shown first; "确定" requests the permissions through a headless fragment, "取消" answers false.
     */
    public static void sdMIThree(final Activity activity, String reason, final OnPerListener listener) {
        final String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            listener.result(true, "");
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PerFragment fragment = new PerFragment();
                        fragment.mPermissions = permissions;
                        fragment.mListener = listener;
                        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                .add(fragment, PerFragment.TAG)
                                .commitNowAllowingStateLoss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "");
                    }
                })
                .show();
    }

    /** Headless fragment: asks for the permissions, hands back the answer and removes itself. */
    public static class PerFragment extends Fragment {
        static final String TAG = "YYPerUtils.PerFragment";
        private static final int REQUEST_CODE = 1;

        String[] mPermissions;
        OnPerListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (mListener != null) {
                mListener.result(allGranted, "");
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
