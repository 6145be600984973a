/*
 * Turns asynchronous screen-capture callbacks into blocking calls that return a Bitmap or a
 * boolean. Each public method clears its result field, starts a worker thread that prepares a
 * Looper, arms a timeout on a Handler bound to that Looper, asks YYScreenCutSDK or YYTrackSDK for
 * an image, and then runs Looper.loop(). The callback stores the result in a static field and
 * quits the loop. The caller joins the worker and then reads that field, so it blocks until either
 * the callback or the eight-second timeout ends the loop, and it gets null or false on timeout.
 * The thread, handler, timeout task and running flag are shared statics, so calls must not
 * overlap.
 */
package com.velmetia.kytopcut.Util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.velmetia.kytopcut.AD.MyApp;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyscreencutlibrary.Track.YYTrackSDK;

import java.util.List;

public class LoopUtils {

    private static final String TAG = "LoopUtils";
    private static Bitmap mFullBitmap;
    private static Bitmap mRectBitmap;
    private static String cutImgPaht;
    private static String beijingTime;
    private static String inputResult;
    private static boolean sureResult;
    private static String bdOcrResult;
    /**
     * Worker thread of the current capture; it is replaced on each call and joined by the calling
     * thread.
     */
    private static Thread mThread;
    /**
     * startTimerOut multiplies this by 1000, so 8 gives a delay of 8000 ms.
     */
    private static int timeOUt = 8;//默认是8秒超时
    /**
     * Timeout task of the latest call, kept so that the next call can remove it from its handler
     * first.
     */
    private static Runnable runnable;
    /**
     * Bound to the current worker's Looper. quitLoop ends whichever loop this handler holds, so it
     * must point at the running worker.
     */
    private static Handler mhandler;
    /**
     * True from setLoopPrepare until quitLoop; the timeout task quits the loop only while this is
     * still true.
     */
    private static boolean isRunning;

    /**
     * Blocks until a full-screen Bitmap is captured or the timeout passes, and returns null on
     * failure or timeout. From API 34 it reads a frame from the YYTrackSDK recording, starting the
     * recording first when none is running. Below API 34 it asks YYScreenCutSDK.cutFull directly.
     */
    public static Bitmap cutFull() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                // Cleared first so that a failed or timed-out capture returns null instead of the
                // previous frame.
                mFullBitmap =null;
                mThread = new Thread() {
                    @Override
                    public void run() {
                        // Must run before the SDK call so that mhandler exists when the callback
                        // calls quitLoop.
                        setLoopPrepare();
                        // An active recording already has frames, so a frame is read at once with
                        // no start-up wait.
                        if(YYTrackSDK.getInstance().isRecording()){
                            long startTime = System.currentTimeMillis();
                            LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000不用重新开启");
                            mFullBitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(),90);
                            LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000不用重新开启：找图成功:"+(System.currentTimeMillis()-startTime));
                            if(mFullBitmap!=null){
                                LogUtil.d("LoopUtils", "录屏的方式找图:bitMap不为空！"+mFullBitmap);
                            }
                            quitLoop();
                        }else{
                            long startTime = System.currentTimeMillis();
                            LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000重新开启");
                            YYTrackSDK.getInstance().startRecording(MyApp.getContext(), new YYTrackSDK.OnStrartRecordListener() {
                                @Override
                                public void result(boolean s, String error) {
                                    if(s){
                                        // On Xiaomi devices the first frame is awaited for 1200 ms
                                        // before it is read.
                                        if(YYPerUtils.isXiaoMi()){
                                            try {
                                                Thread.sleep(1200);
                                            }catch (Exception r){

                                            }
                                        }
                                        mFullBitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(),90);
                                        //为空时延时轮询重试：
                                        if(mFullBitmap==null) {
                                            // Up to ten more reads, 500 ms apart. Together with
                                            // the Xiaomi wait, the worst case is 1200 + 10 × 500 =
                                            // 6200 ms, which is under the 8000 ms timeout.
                                            for (int i = 0; i < 10; i++) {
                                                LogUtil.d(TAG, "录屏的方式找图:获取次数=" + i);
                                                mFullBitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(),90);
                                                if (mFullBitmap != null) {
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {

                                                }
                                            }
                                        }
                                        LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000重新开启：找图成功:"+(System.currentTimeMillis()-startTime));
                                        if(mFullBitmap!=null){
                                            LogUtil.d("LoopUtils", "录屏的方式找图:bitMap不为空！");
                                        }
                                    }
                                    // Reached whether the recording start succeeded or failed, so
                                    // once a callback arrives the loop does not wait for the
                                    // timeout.
                                    quitLoop();
                                }
                            });
                        }
                        // Blocks this worker until quitLoop runs from the callback or the timeout;
                        // only then does run return and let join release the caller.
                        Looper.loop();
                    }
                };
                mThread.start();
                // The calling thread waits here; calling from the main thread blocks that thread
                // for up to the timeout.
                mThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                mFullBitmap = null;
                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                            @Override
                            public void result(boolean s, Bitmap bitmap) {
                                // A failed cut leaves mFullBitmap null.
                                if (s) {
                                    mFullBitmap = bitmap;
                                }
                                quitLoop();
                            }
                        });
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mFullBitmap;
    }

    public interface OnFullImgListener {
        void result(String path);
    }

    /**
     * Blocks until a screen region is captured and returns it, or returns null. From API 34 it
     * first asks YYScreenCutSDK.getRectData for a region, then crops a recording frame to that
     * region. Below API 34, YYScreenCutSDK.cutRect returns the cropped Bitmap itself.
     */
    public static Bitmap cutRect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                mRectBitmap = null;
                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        // With a recording already running, a frame can be read as soon as the
                        // region is known.
                        if (YYTrackSDK.getInstance().isRecording()) {
                            YYScreenCutSDK.getInstance().getRectData(MyApp.getContext(),null,new YYScreenCutSDK.OnRectListener() {
                                        @Override
                                        public void result(boolean s,Rect f) {
                                            if (s) {
                                                LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000不用重新开启");
                                                try{
                                                    Thread.sleep(300);
                                                }catch (InterruptedException e){

                                                }
                                                Bitmap bitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(), 90);
                                                if (bitmap != null) {
                                                    // Crops the frame to the region. For example, a Rect
                                                    // of (100, 200, 400, 600) yields a 300 × 400 bitmap
                                                    // starting at x 100, y 200. The region must lie
                                                    // inside the frame, because createBitmap rejects one
                                                    // that does not.
                                                    mRectBitmap = Bitmap.createBitmap(bitmap,f.left, f.top, f.width(), f.height());
                                                }
                                            }
                                            // Quits even when no region was returned, which leaves
                                            // mRectBitmap null.
                                            quitLoop();
                                        }
                                    }
                            );
                        }else{
                            YYScreenCutSDK.getInstance().getRectData(MyApp.getContext(),null, new YYScreenCutSDK.OnRectListener() {
                                        @Override
                                        public void result(boolean s, Rect f) {
                                            if (s) {
                                                LogUtil.d("LoopUtils", "录屏的方式找图:0000000000000000重新开启");
                                                // The region f from the outer callback is captured
                                                // here and used for the crop once the recording's
                                                // first frame arrives.
                                                YYTrackSDK.getInstance().startRecording(MyApp.getContext(), new YYTrackSDK.OnStrartRecordListener() {
                                                    @Override
                                                    public void result(boolean s, String error) {
                                                        if (s) {
                                                            if(YYPerUtils.isXiaoMi()){
                                                                try {
                                                                    Thread.sleep(1200);
                                                                }catch (Exception r){

                                                                }
                                                            }

                                                            //为空时延时轮询重试：
                                                            mRectBitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(), 90);
                                                            if(mRectBitmap==null) {
                                                                // Same retry as in cutFull: ten reads 500 ms apart
                                                                // before giving up.
                                                                for (int i = 0; i < 10; i++) {
                                                                    LogUtil.d(TAG, "录屏的方式找图:获取次数=" + i);
                                                                    mRectBitmap = ImgUtil.bitmapPress(YYTrackSDK.getInstance().getBitMap(), 90);
                                                                    if (mRectBitmap != null) {
                                                                        break;
                                                                    }
                                                                    try {
                                                                        Thread.sleep(500);
                                                                    } catch (InterruptedException e) {

                                                                    }
                                                                }
                                                            }

                                                            if(mRectBitmap!=null){
                                                                // Crops only after a frame was obtained, and the
                                                                // full frame is replaced by the region.
                                                                mRectBitmap = Bitmap.createBitmap(mRectBitmap,f.left, f.top, f.width(), f.height());
                                                            }
                                                        }
                                                        quitLoop();
                                                    }
                                                });
                                            } else {
                                                // With no region chosen nothing more is awaited;
                                                // with one, the recording callback ends the loop.
                                                quitLoop();
                                            }
                                        }
                                    }
                            );
                        }
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mRectBitmap = null;
                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                            @Override
                            public void result(boolean s, Bitmap bitmap) {
                                // Stored even when s is false, so on failure the result is
                                // whatever bitmap the SDK passes.
                                mRectBitmap = bitmap;
                                quitLoop();
                            }
                        });
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null on timeout, because mRectBitmap was cleared before the worker started.
        return mRectBitmap;
    }

    public interface OnCutListener {
        void result(boolean v, String p);
    }

    public interface OnGetRectListener {
        void result(boolean v,Rect f);
    }


    /**
     * looper 死循环机制准备，超时准备
     */
    private static void setLoopPrepare(){
        // Set before the timeout is armed so that the timeout task sees a live capture.
        isRunning=true;
        // A fresh worker thread has no Looper; this check keeps Looper.prepare from throwing if
        // one already exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Created after prepare because the Handler needs this thread's Looper. startTimerOut
        // posts to this handler, so this order is required.
        mhandler = new Handler(Looper.myLooper());
        startTimerOut();
    }

    /**
     * 退出looper
     */
    private static void quitLoop() {
        isRunning=false;
        // Quitting discards the pending timeout message along with the rest of the queue, and lets
        // Looper.loop return in the worker.
        mhandler.getLooper().quit();
    }

    /**
     * 超时时间到后退出loop
     */
    private static void startTimerOut() {
        try {
            // Drops any copy of the previous task from this handler's queue before a new one is
            // posted.
            if (null != runnable) {
                //清除上一次的判断
                mhandler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    // If the callback has already quit the loop, the flag is false and nothing
                    // more happens.
                    if(isRunning){
                        quitLoop();
                    }
                }
            };
            // With timeOUt at 8, this fires after 8000 ms on the worker's own Looper.
            mhandler.postDelayed(runnable, timeOUt * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean colorResult;

    /**
     * True if the captured screen, or its region rect when one is given, contains any colour in
     * rgbList. An empty list, a failed capture or a timeout gives false. This path always uses
     * cutFull, whatever the SDK level.
     */
    public static boolean judgeColorListByRect(List<String> rgbList, final Rect rect) {
        // Resets the shared timeout to eight seconds before this capture.
        timeOUt=8;
        try {
            // Cleared so that a timeout or failure returns false rather than an earlier result.
            colorResult = false;
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                        @Override
                        public void result(boolean s, Bitmap bitmap) {
                            // A rect limits the search to that region of the screen.
                            if (bitmap != null && rect != null) {
                                // Crops to the region before searching; for example, a Rect of (0,
                                // 0, 100, 50) leaves a 100 × 50 area.
                                bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                            }
                            // Stops at the first matching colour string, so the order of rgbList
                            // only affects how soon the search ends.
                            for (String item : rgbList) {
                                if (YYScreenCutSDK.hasColor(bitmap, item)) {
                                    colorResult = true;
                                    break;
                                }
                            }
                            quitLoop();
                        }
                    });
                    Looper.loop();

                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorResult;
    }


}
