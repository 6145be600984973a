/**
 * Stand-in for the maker's screen capture library (com.youyi.yyscreencutlibrary), which no
 * registry serves: screen recording. Starting only marks it recording; a frame is Screen.shot().
 */
package com.youyi.yyscreencutlibrary.Track;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.youyi.yyscreencutlibrary.Screen;

public class YYTrackSDK {

    private static YYTrackSDK instance;
    private boolean mRecording;

    public static synchronized YYTrackSDK getInstance() {
        if (instance == null) {
            instance = new YYTrackSDK();
        }
        return instance;
    }

    /**
     * Marks recording as started. As a real start waits for the user's consent, the answer comes
     * later, from the calling thread's looper.
     */
    public void startRecording(Context context, final OnStrartRecordListener listener) {
        mRecording = true;
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.result(true, "");
            }
        });
    }

    public boolean isRecording() {
        return mRecording;
    }

    /** The current screen while recording, else null. */
    public Bitmap getBitMap() {
        if (!mRecording) {
            return null;
        }
        return Screen.shot();
    }

    public interface OnStrartRecordListener {
        void result(boolean success, String error);
    }
}
