/*
 * Builds the first activity through Robolectric's full lifecycle, draws its window into a bitmap,
 * draws the latest dialog on top if one is showing, and writes the result out as a PNG.
 */
package com.velmetia.kytopcut;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velmetia.kytopcut.AD.AppFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the app as Android does, with Robolectric as the host and no
 * stored data, and writes what is on the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppFirstActivity activity = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog lives in its own window, so drawing the activity's decor view leaves it out;
        // ShadowDialog supplies the most recently created one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Alpha 0x99 (153 of 255, about 60%) black dims the screen before the dialog is drawn
            // centred over it. For example, a 480 px wide screen and a 320 px wide dialog give a
            // horizontal shift of 80.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
