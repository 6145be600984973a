/*
 * Drives the main screen. The history grid is refreshed as soon as the store changes, shows the
 * newest picture first and opens the browser or the pin from a cell. The mark and draw buttons
 * lead to the editor, whose saves land in history as "mark" entries. The float switch first sends
 * the user to the overlay permission, then shows or hides the ball. The drawer, the top menu with
 * its confirmed clear, the long press that opens the debug screen, and the background-popup tip
 * that leads to the app settings are also covered. Started intents are read one at a time with
 * nextStarted, so each call must consume the intent of the action just before it.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;

import com.velmetia.kytopcut.AD.ADSDK;
import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Activity.AppSettingActivity;
import com.velmetia.kytopcut.Activity.BaseSetActivity;
import com.velmetia.kytopcut.Activity.BrowseImgListActivity;
import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Activity.WebViewActivity;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.Util.DataUtil;
import com.youyi.yymarkviewlibrary.SDK.MarkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class MainScreenTest extends AppTest {

    @Test
    public void historyGridShowsNewestFirstAndOpensTheTappedPicture() throws InterruptedException {
        MainActivity main = startMain();
        // With no history, the empty view is shown and the grid is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.id_gridview).getVisibility());

        HistoryBeanSqlUtil.getInstance().addImg(picture("a", 10, 10, 0xFF00FF00), "full");
        HistoryBeanSqlUtil.getInstance().addImg(picture("b", 10, 10, 0xFF00FF00), "rect");
        String newest = picture("c", 10, 10, 0xFF00FF00);
        HistoryBeanSqlUtil.getInstance().addImg(newest, "mark");
        GridView grid = main.findViewById(R.id.id_gridview);
        // The grid shows the new rows right after addImg, with no restart.
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());

        // The cell as the grid lays it out gets its picture once Glide's worker has answered.
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        ImageView picture = first.findViewById(R.id.id_img);
        // Waits at most 50 × 100 ms, five seconds in all, for the cell's picture to load.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        first.findViewById(R.id.bt_top).performClick();
        // The pin button in cell 0 records the newest path, which shows that the grid lists the
        // newest picture first.
        assertEquals(newest, DataUtil.imgPath);
        // Consumes the intent started by the pin, so that the next call returns the browser's
        // intent.
        nextStarted();
        first.findViewById(R.id.id_img).performClick();
        Intent intent = nextStarted();
        assertEquals(BrowseImgListActivity.class.getName(), intent.getComponent().getClassName());
        // Cell 0 opens the browser at position 0.
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void markButtonMarksAChosenPictureIntoHistory() {
        // The read permission and a stored photo let the picker's first item choose a picture for
        // marking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        inPictures("photo.jpg", 0xFF00FF00);
        MainActivity main = startMain();
        main.findViewById(R.id.bt_mark).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent intent = nextStarted();
        assertEquals(MarkActivity.class.getName(), intent.getComponent().getClassName());
        MarkActivity editor = Robolectric.buildActivity(MarkActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        drag(content.getChildAt(0), 10, 10, 200, 200);
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();

        List<HistoryBean> history = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, history.size());
        assertEquals("mark", history.get(0).getType());
        Bitmap saved = BitmapFactory.decodeFile(history.get(0).getImgPath());
        assertEquals(40, saved.getWidth());
        // The grid appears and holds the marked picture as soon as the editor saves, with the main
        // screen still open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_gridview).getVisibility());
        assertEquals(1, ((GridView) main.findViewById(R.id.id_gridview)).getAdapter().getCount());
    }

    @Test
    public void drawButtonSavesAScreenSizedCanvas() {
        MainActivity main = startMain();
        // Drawing starts from a blank canvas, so the saved picture has the screen's size.
        main.findViewById(R.id.bt_draw).performClick();
        MarkActivity editor = Robolectric.buildActivity(MarkActivity.class, nextStarted()).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();

        List<HistoryBean> history = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals("mark", history.get(0).getType());
        Bitmap saved = BitmapFactory.decodeFile(history.get(0).getImgPath());
        assertEquals(MyApp.mWidth, saved.getWidth());
        assertEquals(MyApp.mHeight, saved.getHeight());
    }

    @Test
    public void floatSwitchAsksForThePermissionFirst() {
        MainActivity main = startMain();
        Switch power = findSwitch(main.findViewById(R.id.id_power));
        // Without overlay permission, the switch opens the permission settings and stays off, and
        // the flag stays false.
        power.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertFalse(power.isChecked());
        assertFalse(DataUtil.getFloatRecord(app));

        // Once permission is granted, each click toggles the stored flag and adds or removes the
        // ball overlay.
        ShadowSettings.setCanDrawOverlays(true);
        power.performClick();
        assertTrue(DataUtil.getFloatRecord(app));
        assertEquals(1, overlays().size());
        power.performClick();
        assertFalse(DataUtil.getFloatRecord(app));
        assertEquals(0, overlays().size());
    }

    @Test
    public void drawerRowsOpenThePrivacyPageAndTheUpdateCheck() {
        MainActivity main = startMain();
        // The drawer is opened first, then its rows are tapped.
        main.findViewById(R.id.top_left).performClick();
        main.findViewById(R.id.id_private).performClick();
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The privacy row passes ADSDK.HOST plus "/private.html" to the web page activity as the
        // "url" extra.
        assertEquals(ADSDK.HOST + "/private.html", intent.getStringExtra("url"));

        // With activity checks on, Robolectric throws when a started intent has no activity to
        // handle it. The update row must still end with the up-to-date toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topMenuClearsHistoryOnlyAfterTheConfirm() {
        MainActivity main = startMain();
        HistoryBeanSqlUtil.getInstance().addImg(picture("a", 10, 10, 0xFF00FF00), "full");
        main.findViewById(R.id.top_setting).performClick();
        // Menu item 1 clears history and item 0 opens the settings.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        // The negative button leaves the history untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());

        main.findViewById(R.id.top_setting).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirm before the store and the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
        // Clearing the store switches the screen back to its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.id_gridview).getVisibility());

        main.findViewById(R.id.top_setting).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        assertEquals(AppSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void longPressOnTheDrawerOpensTheDebugScreen() {
        MainActivity main = startMain();
        main.findViewById(R.id.id_left).performLongClick();
        assertEquals(BaseSetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backgroundPopupTipLeadsToTheAppSettings() {
        // With this manufacturer set and app op 10021 set to ignored for this app, the main screen
        // shows the background-popup tip.
        ShadowBuild.setManufacturer("Xiaomi");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = startMain();
        View tip = main.findViewById(R.id.id_tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());

        tip.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the tip's dialog starts nothing.
        assertNull(nextStarted());

        tip.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = nextStarted();
        // Accepting opens this package's own app details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    /**
     * Returns the first Switch among the row's direct children and fails the test with an
     * AssertionError if there is none.
     */
    private static Switch findSwitch(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Switch) {
                return (Switch) group.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }
}
