/*
 * Base for Robolectric tests. startMain mimics a launch after the agreement with the debug flag
 * set, and overlays filters the window manager's views down to overlay-type windows. Other helpers
 * write test pictures, simulate a drag and fetch the next started activity. The @After hook resets
 * state held in static singletons, so one test cannot see another's windows, bus registration or
 * file roots.
 */
package com.velmetia.kytopcut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.TopImg.CoverViewSDK;
import com.velmetia.kytopcut.Util.ImgUtil;
import com.youyi.yyfloatexpandlibrary.FloatBallManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the tests share: the app started as after the agreement, as a debug build, and the
 * overlay windows that the app puts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app's singletons outlive a test: the windows they show and the application they keep
     * are let go here.
     */
    @After
    public void releaseSingletons() {
        FloatBallManager.hide();
        CoverViewSDK.getInstance().hide();
        // Both the default EventBus and MyApp's instance outlive a single test, so MyApp is taken
        // off the bus here.
        EventBus.getDefault().unregister(MyApp.getInstance());
        // FileProvider keeps the roots of the first test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    protected MainActivity startMain() {
        // MyApp is set up before the activity is built. The debug flag is then set, so
        // isDebugVersion reports true for the screens created next.
        MyApp.getInstance().init();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // setup drives create, start, post-create, resume and visible, so the returned screen is
        // ready to take input.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The windows over other apps, oldest first.
     */
    protected List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            // Views added to a normal layout, and windows of other types, are skipped.
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    protected String picture(String name, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Goes through the app's own save path, so the file lands in the app picture folder as the
        // name plus ".jpg".
        return ImgUtil.saveBitmpToAPPFileJPG(bitmap, name);
    }

    protected File inPictures(String name, int color) {
        // Unlike picture, this writes a 40×30 image into the shared Pictures folder under exactly
        // the file name given, with no extension added, and ignores the save result.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        ImgUtil.saveBitmpToFile(bitmap, file);
        return file;
    }

    protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // YYDrapView reads raw positions, so the drag moves it by toX − fromX and toY − fromY. For
        // example, a drag from (10,10) to (60,40) moves it 50 right and 30 down, provided that
        // distance passes the slop.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    protected Intent nextStarted() {
        // Idling the main looper first runs any posted work, so an activity started from a posted
        // runnable is recorded before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes one recorded intent and returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }
}
