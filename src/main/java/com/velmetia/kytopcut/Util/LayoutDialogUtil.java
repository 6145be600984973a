/*
 * Builds and shows three kinds of dialog: a bare dialog from a layout, a confirm dialog that
 * reports the chosen button to a listener, and a picture preview with share and close buttons. The
 * static helpers need no instance, while showImg is reached through the singleton. Every dialog is
 * already showing when its method returns.
 */
package com.velmetia.kytopcut.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.R;

public class LayoutDialogUtil {
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    /**
     * A dialog without a title holding the layout, already shown.
     */
    public static Dialog createDailog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * A confirm dialog: the sure button gives true, the cancel button false.
     *
     * @param cancelable back and an outside tap close it
     * @param hasCancel  whether it has the cancel button
     * @param msgCenter  the message centred; a numbered list stays left aligned
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean hasCancel, boolean msgCenter, String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog on their own. Closing with back
                        // or an outside tap, which is allowed when cancelable is true, calls
                        // neither branch, so the listener hears nothing. The listener must not be
                        // null.
                        listener.result(true);
                    }
                });
        if (hasCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // builder.show creates and shows the dialog, and the message view exists only after that,
        // so the gravity can only be changed at this point.
        AlertDialog dialog = builder.show();
        if (msgCenter) {
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * The capture preview. It may be called with the application context, so it is an overlay
     * window.
     */
    public void showImg(final Context context, final String path) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img_show);
        // A non-activity context gives the dialog no window token. The overlay type lets it show
        // above other apps, which needs the draw-over-apps permission.
        if (!(context instanceof android.app.Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        ImageView imageView = dialog.findViewById(R.id.id_img);
        // decodeFile returns null for a missing or unreadable file, which leaves the image empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        dialog.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyApp.getInstance().shareImg(context, path);
            }
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
