/*
 * Drives the picture browser over stored history entries and checks the step counter, deletion
 * from disk and store, and that the screen closes once nothing is left. The store is filled before
 * the activity is built, so the order of the addImg calls decides the order of the pages. Pages
 * run newest first, so a position counts from the newest picture. The second test recreates the
 * activity before it deletes, so the page list must still match the store after recreation.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Activity.BrowseImgListActivity;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BrowseTest extends AppTest {

    @Test
    public void pagerCountsDeletesAndClosesAtTheFirstPicture() {
        // Every test that fills the history store directly initialises MyApp first.
        MyApp.getInstance().init();
        String oldest = picture("a", 10, 10, 0xFF00FF00);
        HistoryBeanSqlUtil.getInstance().addImg(oldest, "full");
        HistoryBeanSqlUtil.getInstance().addImg(picture("b", 10, 10, 0xFF00FF00), "rect");
        String newest = picture("c", 10, 10, 0xFF00FF00);
        HistoryBeanSqlUtil.getInstance().addImg(newest, "mark");

        // Position 2 is the third of three pages, so the counter starts at "3/3".
        Intent intent = new Intent(app, BrowseImgListActivity.class).putExtra("position", 2);
        BrowseImgListActivity browse = Robolectric.buildActivity(BrowseImgListActivity.class, intent).setup().get();
        TextView step = browse.findViewById(R.id.tv_step);
        assertEquals("3/3", step.getText().toString());

        // Newest first puts the oldest picture at position 2. A long press deletes it at once,
        // with no dialog: the file and its row go, and the counter drops from 3/3 to 2/2.
        browse.findViewById(R.id.bt_del).performLongClick();
        assertFalse(new File(oldest).exists());
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("2/2", step.getText().toString());

        // A second long press removes the middle picture and leaves 1/1.
        browse.findViewById(R.id.bt_del).performLongClick();
        assertEquals("1/1", step.getText().toString());
        // A short click only asks first. Nothing is deleted until the dialog's positive button is
        // pressed.
        browse.findViewById(R.id.bt_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirm before the file and the finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(newest).exists());
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
        // With no picture left, the browser finishes itself.
        assertTrue(browse.isFinishing());
    }

    /**
     * Pictures of widths 10 to 40, newest widest; the one of width 20 is deleted after the
     * screen was recreated.
     */
    @Test
    public void deletingInTheMiddleKeepsThePagesInStepAfterRecreation() {
        MyApp.getInstance().init();
        for (int width = 10; width <= 40; width += 10) {
            HistoryBeanSqlUtil.getInstance().addImg(picture("w" + width, width, 10, 0xFF00FF00), "full");
        }
        Intent intent = new Intent(app, BrowseImgListActivity.class).putExtra("position", 2);
        ActivityController<BrowseImgListActivity> controller = Robolectric.buildActivity(BrowseImgListActivity.class, intent).setup();
        // Recreating before the delete checks that the new instance rebuilds its pages and
        // position from the intent and the store.
        BrowseImgListActivity browse = controller.recreate().get();
        // Widths 10, 20, 30 and 40 give the pages 40, 30, 20, 10, so position 2 is width 20, the
        // one removed here.
        browse.findViewById(R.id.bt_del).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = browse.findViewById(R.id.id_view_pager);
        // After the removal the pages are 40, 30, 10, and the pager stays at index 1 with the
        // counter at 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) browse.findViewById(R.id.tv_step)).getText().toString());
        // Each page is told apart by the intrinsic width of its drawable. The set must be exactly
        // the three remaining widths, so no stale page for width 20 may survive.
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(R.id.id_photo_view);
            shown.add(photo.getDrawable().getIntrinsicWidth());
        }
        assertEquals(new HashSet<>(Arrays.asList(40, 30, 10)), shown);
    }
}
