/*
 * Exercises the floating ball. Before each test, overlay permission is granted and float recording
 * is switched on, so starting the main screen leaves exactly one overlay, the ball. pick taps the
 * ball, which adds a menu overlay, then taps a menu item: 0 takes a full capture, 1 opens the
 * rectangle chooser, 2 opens the main screen. Saved captures are found through the history store
 * and checked by their file size, either against MyApp.mWidth and MyApp.mHeight or against the
 * dragged rectangle. The file also covers the result-mode and vibration settings, the blocking
 * LoopUtils helpers and RandomUtil.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.Util.DataUtil;
import com.velmetia.kytopcut.Util.LoopUtils;
import com.velmetia.kytopcut.Util.RandomUtil;
import com.youyi.yymarkviewlibrary.SDK.MarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CaptureTest extends AppTest {

    private MainActivity mMain;

    @Before
    public void startWithTheBall() {
        // Both flags must be set before startMain, so the ball is already showing when each test
        // body begins.
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setFloatRecord(app, true);
        mMain = startMain();
    }

    /**
     * Taps the ball, then the menu item at that index.
     */
    private void pick(int index) {
        // The ball is overlay 0, and the menu it opens becomes overlay 1.
        overlays().get(0).performClick();
        ((ViewGroup) overlays().get(1)).getChildAt(index).performClick();
    }

    /**
     * Fails the test unless exactly one history entry exists, then returns that entry.
     */
    private HistoryBean onlyEntry() {
        List<HistoryBean> history = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, history.size());
        return history.get(0);
    }

    @Test
    public void ballMenuHoldsThreeItemsAndHomeOpensTheMainScreen() {
        assertEquals(1, overlays().size());
        overlays().get(0).performClick();
        // The menu has exactly three items; item 2 opens the main screen and closes the menu,
        // which leaves only the ball.
        assertEquals(3, ((ViewGroup) overlays().get(1)).getChildCount());
        ((ViewGroup) overlays().get(1)).getChildAt(2).performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, overlays().size());
    }

    @Test
    public void fullCaptureIsSavedAndToldByToast() {
        // Result mode 1 keeps the capture as taken, reports it with a toast and vibrates. Mode 2,
        // used below, hands the capture to the editor instead.
        DataUtil.setCutResult(app, 1);
        pick(0);
        HistoryBean entry = onlyEntry();
        assertEquals("full", entry.getType());
        Bitmap saved = BitmapFactory.decodeFile(entry.getImgPath());
        // A full capture has the screen's recorded size.
        assertEquals(MyApp.mWidth, saved.getWidth());
        assertEquals(MyApp.mHeight, saved.getHeight());
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Once the capture is done, the menu is gone and only the ball remains.
        assertEquals(1, overlays().size());
    }

    @Test
    public void previewOfACaptureSharesItsContentUri() {
        // With no result mode set, a full capture opens a preview dialog, and its share button
        // starts a chooser.
        pick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content URI under the app's file provider authority, never as
        // a file path.
        assertEquals("content", shared.getScheme());
        assertEquals("com.velmetia.kytopcut.fileprovider", shared.getAuthority());
    }

    @Test
    public void markResultModeOverwritesTheCapture() {
        DataUtil.setCutResult(app, 2);
        // With vibration turned off, the capture must not vibrate, even in mode 2.
        DataUtil.setCutVibrate(app, false);
        pick(0);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        String path = onlyEntry().getImgPath();
        // The bitmap is decoded before editing so that pixels can be compared at the same path
        // afterwards.
        Bitmap before = BitmapFactory.decodeFile(path);
        MarkActivity editor = Robolectric.buildActivity(MarkActivity.class, nextStarted()).setup().get();
        // Child 0 of the editor's root is the drawing surface. Child 1 is the button row, whose
        // first button saves.
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        drag(content.getChildAt(0), 0, 0, 300, 300);
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("已保存到系统相册！", ShadowToast.getTextOfLatestToast());
        // The save writes over the capture's own file, so the pixels at the unchanged path now
        // differ.
        assertFalse(before.sameAs(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void rectCaptureKeepsTheDraggedRectangle() {
        DataUtil.setCutResult(app, 1);
        // The rectangle chooser replaces the ball, so it is overlay 0.
        pick(1);
        View chooser = overlays().get(0);
        // Dragging from (20,30) to (120,90) selects 120-20 = 100 by 90-30 = 60, the size checked
        // below.
        drag(((ViewGroup) chooser).getChildAt(0), 20, 30, 120, 90);
        ((ViewGroup) ((ViewGroup) chooser).getChildAt(1)).getChildAt(0).performClick();
        HistoryBean entry = onlyEntry();
        assertEquals("rect", entry.getType());
        Bitmap saved = BitmapFactory.decodeFile(entry.getImgPath());
        assertEquals(100, saved.getWidth());
        assertEquals(60, saved.getHeight());
    }

    @Test
    public void cancelledRectCaptureBringsTheBallBack() {
        // The second button in the chooser's row cancels.
        pick(1);
        View chooser = overlays().get(0);
        ((ViewGroup) ((ViewGroup) chooser).getChildAt(1)).getChildAt(1).performClick();
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertEquals(1, overlays().size());
        // After a cancel nothing is stored, and the single overlay is the ball again.
        assertTrue(overlays().get(0) instanceof ImageView);
    }

    @Test
    public void randomNumbersReachTheirMaximumAndLargeSetsFill() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            // A hundred draws from (0,1) must give both 0 and 1, which shows that the upper bound
            // is inclusive.
            seen.add(RandomUtil.getRandomNum(0, 1));
        }
        assertEquals(2, seen.size());
        // Asking for 100000 values from a range of 200000 must return that many distinct numbers.
        assertEquals(100000, RandomUtil.getRandomSet(100000, 200000).size());
    }

    /**
     * The region is chosen before recording has started, so the crop waits for the start.
     */
    @Test
    public void blockingHelpersReturnTheScreenTheRegionAndItsColours() throws Exception {
        // The overlay count is taken before cutRect, so the chooser that cutRect adds sits at
        // index before.
        final int before = overlays().size();
        // cutRect blocks the test thread until a region is confirmed, so a second thread acts as
        // the user.
        Thread user = new Thread(() -> {
            ViewGroup found = null;
            // Polls until the chooser exists and is attached, which is when it has a handler to
            // post to.
            while (found == null || found.getHandler() == null) {
                try {
                    List<View> overlays = overlays();
                    found = overlays.size() > before ? (ViewGroup) overlays.get(before) : null;
                } catch (RuntimeException windowsChangedMeanwhile) {
                    // Another thread can change the window list while it is being read, so a
                    // failed read is simply retried.
                    found = null;
                }
            }
            final ViewGroup chooser = found;
            // The overlay belongs to the helper's worker thread: the user acts there.
            chooser.getHandler().post(() -> {
                // Dragging from (10,10) to (90,50) gives an 80 by 40 region.
                drag(chooser.getChildAt(0), 10, 10, 90, 50);
                ((ViewGroup) chooser.getChildAt(1)).getChildAt(0).performClick();
            });
        });
        user.start();
        Bitmap region = LoopUtils.cutRect();
        // The join ensures the user thread has finished before the assertions run.
        user.join();
        assertEquals(80, region.getWidth());
        assertEquals(40, region.getHeight());

        Bitmap full = LoopUtils.cutFull();
        assertEquals(MyApp.mWidth, full.getWidth());
        assertEquals(MyApp.mHeight, full.getHeight());
        // With a null rectangle the whole screen is searched. The list succeeds with "#1976D2"
        // added but fails with "#123457" alone, so one colour found in the list is enough.
        assertTrue(LoopUtils.judgeColorListByRect(Arrays.asList("#123457", "#1976D2"), null));
        assertFalse(LoopUtils.judgeColorListByRect(Collections.singletonList("#123457"), null));
        Rect lowerHalf = new Rect(0, MyApp.mHeight / 2, MyApp.mWidth, MyApp.mHeight);
        // A rectangle limits the search: "#1976D2" is not found in the lower half of the screen.
        assertFalse(LoopUtils.judgeColorListByRect(Collections.singletonList("#1976D2"), lowerHalf));
    }
}
