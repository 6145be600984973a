/** Stand-in for the maker's view library (com.youyi.yyviewsdklibrary), which no registry serves: short Toasts with the application's context. */
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {

    public static void err(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void success(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(YYSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
