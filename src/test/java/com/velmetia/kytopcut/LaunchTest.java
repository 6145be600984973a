/*
 * Follows the launch path. On first run, AppFirstActivity shows an agreement dialog that will not
 * close until its box is ticked. Accepting clears the first-run flag and starts the splash ad;
 * declining finishes the activity and keeps the flag set, so the dialog appears again. Once the
 * flag is clear, the splash shows its ad and after three seconds opens the main screen, and both
 * launch activities finish. The agreement's service link opens the web page activity with its own
 * title and URL.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmetia.kytopcut.AD.ADSDK;
import com.velmetia.kytopcut.AD.AppFirstActivity;
import com.velmetia.kytopcut.AD.TouTiao.TTSplashActivity;
import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Activity.WebViewActivity;
import com.velmetia.kytopcut.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void firstRunAgreementNeedsTheTickThenOpensTheLaunchAd() {
        AppFirstActivity activity = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.id_content)).getText().toString().contains("《隐私政策》"));

        // Confirming without the tick only shows a toast: the dialog stays open and the first-run
        // flag stays set.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(DataUtil.getFisrtTip(app));

        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        // After the tick, the confirm closes the dialog, clears the flag and starts the splash.
        // The activity itself does not finish here.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(DataUtil.getFisrtTip(app));
        assertEquals(TTSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declinedAgreementClosesAndAsksAgainNextTime() {
        AppFirstActivity activity = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        // Cancelling finishes the activity but leaves the flag set, so the agreement is shown on
        // the next launch.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(DataUtil.getFisrtTip(app));
    }

    @Test
    public void agreementLinkOpensTheServicePage() {
        Robolectric.buildActivity(AppFirstActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_server).performClick();
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Child 1 of the title bar holds the title text.
        TextView title = (TextView) ((ViewGroup) page.findViewById(R.id.id_title_bar)).getChildAt(1);
        assertEquals("《服务协议》", title.getText().toString());
        WebView webView = page.findViewById(R.id.id_web_view);
        // The page loads the service agreement from ADSDK.HOST plus "/server.html".
        assertEquals(ADSDK.HOST + "/server.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void laterLaunchShowsTheAdThenTheMainScreen() {
        // Clearing the first-run flag skips the dialog and goes straight to the splash.
        DataUtil.setFisrtTip(app, false);
        AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class).setup().get();
        Intent adIntent = nextStarted();
        assertEquals(TTSplashActivity.class.getName(), adIntent.getComponent().getClassName());

        TTSplashActivity splash = Robolectric.buildActivity(TTSplashActivity.class, adIntent).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The splash container holds one child, the ad view.
        assertEquals(1, container.getChildCount());
        // Advancing the main looper by three seconds lets the splash hand over to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(first.isFinishing());
    }
}
