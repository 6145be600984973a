/*
 * Checks that taps on the settings screen's radio buttons are stored through DataUtil and reloaded
 * as checked choices by a new instance. The value stored is not always the button's number:
 * bt_voice03 stores 3, but bt_result03 stores 2. Choosing a voice plays its tone, and the silent
 * choice plays nothing. The back button in the title bar finishes the screen.
 */
package com.velmetia.kytopcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.ToneGenerator;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.velmetia.kytopcut.Activity.AppSettingActivity;
import com.velmetia.kytopcut.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToneGenerator;

public class SettingTest extends AppTest {

    @Test
    public void tappedChoicesAreStoredAndCheckedOnReturn() {
        AppSettingActivity setting = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        setting.findViewById(R.id.bt_voice03).performClick();
        setting.findViewById(R.id.bt_vibrate02).performClick();
        // When both vibrate buttons are tapped, the last tap decides, so vibration ends up on.
        setting.findViewById(R.id.bt_vibrate01).performClick();
        setting.findViewById(R.id.bt_result03).performClick();
        assertEquals(3, DataUtil.getCutVoice(app));
        assertTrue(DataUtil.getCutVibrate(app));
        assertEquals(2, DataUtil.getCutResult(app));
        // The first tone played comes from the bt_voice03 tap.
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(0).type());

        ViewGroup titleBar = setting.findViewById(R.id.id_title_bar);
        // Child 0 of the title bar is the back button.
        titleBar.getChildAt(0).performClick();
        assertTrue(setting.isFinishing());

        // A fresh instance must check the stored choices: voice 3, vibration on and result button
        // 3.
        AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.bt_voice03)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.bt_vibrate01)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.bt_vibrate02)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.bt_result03)).isChecked());
    }

    @Test
    public void silentVoicePlaysNothing() {
        AppSettingActivity setting = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // bt_voice00 stores 0 and plays no tone.
        setting.findViewById(R.id.bt_voice00).performClick();
        assertEquals(0, DataUtil.getCutVoice(app));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }
}
