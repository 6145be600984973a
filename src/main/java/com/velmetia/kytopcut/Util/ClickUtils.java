/*
 * Gives feedback on a capture: a short tone chosen by the stored voice setting, and a 100 ms
 * vibration.
 */
package com.velmetia.kytopcut.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class ClickUtils {

    //四种截图声音，0为静音
    private static final int[] CUT_TONES = {
            ToneGenerator.TONE_PROP_BEEP,
            ToneGenerator.TONE_PROP_ACK,
            ToneGenerator.TONE_PROP_BEEP2,
            ToneGenerator.TONE_CDMA_PIP
    };

    /**
     * Plays the capture sound chosen in the settings.
     */
    public static void cutVoice(Context context) {
        int voice = DataUtil.getCutVoice(context);
        // Settings 1 to 4 map to CUT_TONES[0] through CUT_TONES[3]; 0 or any other value plays
        // nothing.
        if (voice < 1 || voice > CUT_TONES.length) {
            return;
        }
        try {
            // Each call builds a new ToneGenerator at volume 80 of 100. Its constructor throws
            // when audio cannot be set up, and that exception is caught and logged here.
            ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
            toneGenerator.startTone(CUT_TONES[voice - 1], 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onlyVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }
}
