/*
 * Checks the pin from a history cell. When overlay permission is granted, the pin shows the
 * picture in an overlay with alpha choices, stores the chosen alpha and is removed by its back
 * button. Without permission, it shows a toast, opens the permission settings and adds no overlay.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class TopImgTest extends AppTest {

    /**
     * Builds cell 0 straight from the adapter, without a layout pass, after starting the main
     * screen and storing one picture, and returns that cell's pin button.
     */
    private View pinOfTheFirstPicture() {
        MainActivity main = startMain();
        HistoryBeanSqlUtil.getInstance().addImg(picture("a", 10, 10, 0xFF00FF00), "full");
        GridView grid = main.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.bt_top);
    }

    @Test
    public void pinnedPictureShowsOnTopWithItsAlphaUntilBack() {
        // A locale whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        ShadowSettings.setCanDrawOverlays(true);
        pinOfTheFirstPicture().performClick();
        assertEquals(1, overlays().size());
        View cover = overlays().get(0);
        PhotoView photo = cover.findViewById(R.id.id_photo_view);
        assertNotNull(photo.getDrawable());

        // Even under a comma-decimal locale, the 50 choice must give alpha 0.5 and store 50.
        cover.findViewById(R.id.id_alpha_50).performClick();
        assertEquals(0.5f, photo.getAlpha(), 0.001f);
        assertEquals(50, DataUtil.getAlpha(app));
        // The back button removes the overlay.
        cover.findViewById(R.id.id_back).performClick();
        assertEquals(0, overlays().size());
    }

    @Test
    public void pinWithoutOverlayPermissionAsksForIt() {
        // Without permission, the pin only shows a toast and opens the overlay permission
        // settings.
        pinOfTheFirstPicture().performClick();
        assertEquals("请先打开悬浮权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertEquals(0, overlays().size());
    }
}
