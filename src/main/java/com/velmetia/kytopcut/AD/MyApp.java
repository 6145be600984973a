/*
 * Application singleton that holds app-wide state and drives a floating screenshot tool. onCreate
 * stores the instance and context and registers with EventBus, and init, called from the launch
 * screen, sets up the SDKs, the history database and the screen size. showFloat builds a floating
 * ball with full-capture, region-capture and home actions. Each capture hides the ball, saves the
 * bitmap as a JPG and posts a CutResultBean, which onMessageEvent takes on the main thread to give
 * feedback, record history, maybe show an ad and then act on the stored result mode. getTipView
 * and showTopImg build and fill an overlay image whose alpha comes from stored settings.
 */
package com.velmetia.kytopcut.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Bean.ChangeFloatBean;
import com.velmetia.kytopcut.Bean.CutResultBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.R;
import com.velmetia.kytopcut.TopImg.CoverViewSDK;
import com.velmetia.kytopcut.TopImg.YYDrapView;
import com.velmetia.kytopcut.Util.ClickUtils;
import com.velmetia.kytopcut.Util.DataUtil;
import com.velmetia.kytopcut.Util.ImgUtil;
import com.velmetia.kytopcut.Util.LayoutDialogUtil;
import com.velmetia.kytopcut.Util.PhoneUtil;
import com.velmetia.kytopcut.Util.RandomUtil;
import com.velmetia.kytopcut.Util.TimeUtils;
import com.youyi.yyfloatexpandlibrary.Core.menu.MenuItem;
import com.youyi.yyfloatexpandlibrary.FloatBallManager;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
    private static final String TAG = "MyApp";
    /**
     * Set in onCreate; getInstance returns null before the Application is created.
     */
    private static MyApp instance;
    /**
     * Filled only through addActivity; exit finishes every activity listed.
     */
    private List<Activity> activityList = new LinkedList<>();

    /**
     * Application context, kept statically so static helpers such as showResult and updateAlpha
     * can reach it.
     */
    private static Context mContext;
    /**
     * Becomes true on the first init call that gets past the one-time SDK block without an
     * exception.
     */
    public boolean mHasInit;

    /**
     * Released by the float ball click listener, which nulls it so a repeat click does nothing.
     */
    private TextToSpeech mTextToSpeech;

    private boolean mIsSpeaking;
    /**
     * Screen size in pixels, filled by setWidthAndHeight during init; both stay 0 until init runs.
     */
    public static int mWidth;
    public static int mHeight;

    public static boolean isRunAuto;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        mContext = getApplicationContext();
        // Registration lets onMessageEvent receive the CutResultBean posted by the capture
        // callbacks; it lasts for the Application's lifetime.
        EventBus.getDefault().register(this);

    }

    private boolean mHasSet;

    /**
     * This may be called more than once. mHasSet limits the YYSDK, YYPerUtils and ad setup to
     * the first call, and the other steps run again on every call. Any exception is printed and
     * swallowed, which skips the steps after it.
     */
    public void init(){
        try {

            if(!mHasSet){
                mHasSet = true;
                YYSDK.getInstance().init(this);
                YYPerUtils.initContext(this);
                initAD();
            }
            mHasInit = true;
            // The history database must be set up here for addImg and searchAll in onMessageEvent.
            HistoryBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
            reslovePorvideFile();
            setWidthAndHeight();
            reslovePorvideFile();
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion,PhoneUtil.getIMEI(getContext()));

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * ADSDK setup errors are printed and swallowed here, so the rest of init still runs.
     */
    public void initAD(){
        try {
            ADSDK.getInstance().init(getContext());
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    public static Context getContext(){
        return mContext;
    }

    private void setWidthAndHeight() {
        // Reads the default display's size in pixels into the static width and height.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //显示器的高
        mHeight = wm.getDefaultDisplay().getHeight();
        //显示器的宽
        mWidth = wm.getDefaultDisplay().getWidth();
    }


    public static MyApp getInstance() {
        return instance;
    }


    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Removing an activity that is not in the list leaves the list unchanged.
     */
    public void removeActivity(Activity activity) {

        try {
            activityList.remove(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes each tracked activity, then ends the process with status 0; if an exception is
     * thrown it is printed and System.exit is skipped.
     */
    public void exit() {

        try {
            for (Activity activity : activityList) {
                activity.finish();
            }

            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a VM policy built with no detections, so the default policy, including any file-URI
     * exposure check, is replaced.
     */
    private void reslovePorvideFile(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }


    public void shareImg(Context ctx, String imgPath) {

            try {
                // A null or empty path only shows an error toast.
                if(TextUtils.isEmpty(imgPath)){
                    ToastUtil.err("分享失败！");
                }else {

                    Uri contentUri = Uri.fromFile(new File(imgPath));
                    // On N and later, a content URI from the package's FileProvider, with
                    // authority packageName + ".fileprovider", replaces the file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(imgPath));
                    }

                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    share_intent.setType("image/*");//设置分享内容的类型
                    // An Application context has no task, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if(ctx instanceof MyApp){
                        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    }
                    share_intent = Intent.createChooser(share_intent, "分享到");
                    // createChooser returns a new intent, so the flag is added again on the one
                    // that is actually started.
                    if(ctx instanceof MyApp){
                        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    }
                    ctx.startActivity(share_intent);
                }


            }catch (Exception e){
                e.printStackTrace();

            }
    }

    public void showFloat(boolean showFloat){


        if(showFloat){
            // Without the overlay permission it warns, opens the permission screen and returns
            // without building the ball.
            if(!YYPerUtils.hasOp()){
                ToastUtil.warning("请先打开悬浮权限");
                YYPerUtils.openOp();
                return;
            }

            // Three menu entries in this order: full-screen capture, region capture, and return to
            // MainActivity.
            List<MenuItem> itemList = new ArrayList<>();
            MenuItem menuItem00 =  new MenuItem(getDrawable(R.drawable.action_full)) {
                @Override
                public void action() {
                    fullCut();
                }
            };
            MenuItem menuItem01 =  new MenuItem(getDrawable(R.drawable.action_cut)) {
                @Override
                public void action() {
                   rectCut();
                }
            };
            MenuItem menuItem02 =  new MenuItem(getDrawable(R.drawable.action_home)) {
                @Override
                public void action() {
                    Intent myInten = new Intent(getContext(), MainActivity.class);
                    // Started from the Application context, so NEW_TASK is required; CLEAR_TOP
                    // reuses an existing MainActivity by clearing the activities above it.
                    myInten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(myInten);

                }
            };
            itemList.add(menuItem00);
            itemList.add(menuItem01);
            itemList.add(menuItem02);

            FloatBallManager.style(getContext(),50, R.drawable.floaticon);
            FloatBallManager.initSinglePageFloatball(getContext(),true,false, itemList);

            FloatBallManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClick() {
                    // A tap on the ball resets the speaking state and switch mode, restores the
                    // default icon and releases text-to-speech.
                    mIsSpeaking = false;
                    FloatBallManager.setSwitchModel(false);
                    FloatBallManager.setMenuImg(BitmapFactory.decodeResource(getResources(), R.drawable.floaticon));
                    try {
                        if(mTextToSpeech!=null){
                            mTextToSpeech.stop();
                            mTextToSpeech.shutdown();
                            mTextToSpeech = null;
                        }

                    }catch (Exception e){

                    }
                }
            });
            FloatBallManager.show(getContext());
        }else {

            FloatBallManager.hide();

        }
        // Posted on both show and hide, always with true, so subscribers get a change event either
        // way.
        EventBus.getDefault().post(new ChangeFloatBean(true));


    }

    private void fullCut(){
        // The ball is hidden so it does not appear in the capture. After a successful capture
        // onMessageEvent shows it again; after a failed or cancelled one the listener does.
        FloatBallManager.hide();
        YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean success, Bitmap bm) {
                if(success){
                    // Saved as a JPG under a new id from TimeUtils.createID; the returned path
                    // travels in the event.
                    String resultPath =  ImgUtil.saveBitmpToAPPFileJPG(bm,TimeUtils.createID());

                    // The "full" tag is stored with the history entry in onMessageEvent.
                    EventBus.getDefault().post(new CutResultBean(resultPath,"full"));
                }else {
                    FloatBallManager.show(getContext());
                }
            }
        });

    }

    private void rectCut(){
        FloatBallManager.hide();
        // Same flow as fullCut, but the user picks a region and the result is tagged "rect".
        YYScreenCutSDK.getInstance().cutRect(getContext(), null, new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean success, Bitmap bm) {
                if(success){

                    String resultPath = ImgUtil.saveBitmpToAPPFileJPG(bm,TimeUtils.createID());
                    EventBus.getDefault().post(new CutResultBean(resultPath,"rect"));

                }else {
                    FloatBallManager.show(getContext());
                }
            }
        });

    }

    /**
     * Runs on the main thread because it shows the ball, dialogs and toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CutResultBean bean) {
        ClickUtils.cutVoice(getContext());
        if(DataUtil.getCutVibrate(getContext())){
            ClickUtils.onlyVibrate(getContext());
        }
        FloatBallManager.show(getContext());
        // The capture is added to history before the count below, so the current capture counts
        // toward the threshold.
        HistoryBeanSqlUtil.getInstance().addImg(bean.getPath(),bean.getType());
         // When ADSDK.mIsGDT is true no ad is tried here. Otherwise, once history holds 5 or more
         // images, an ad is shown when getRandomNum(1,3) returns 2, and the result follows the ad
         // whatever its outcome. For example, the fifth capture with a roll of 2 shows an ad
         // first, and a roll of 1 shows the result at once.
         if(ADSDK.mIsGDT){
             showResult(bean);
         } else {
             if(HistoryBeanSqlUtil.getInstance().searchAll().size() >= 5){
                 if(RandomUtil.getRandomNum(1,3) == 2){
                     ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                         @Override
                         public void result(boolean success) {
                             showResult(bean);
                         }
                     });
                 } else {
                     showResult(bean);
                 }
             } else {
                 showResult(bean);
             }
         }
    }

    private static void showResult(final CutResultBean bean){

        // Picks by the stored result mode: 0 opens an image preview dialog, 1 shows only a success
        // toast, 2 opens the markup editor, and any other value does nothing.
        switch (DataUtil.getCutResult(getContext())){
            default: break;
            case 0:
                LayoutDialogUtil.getInstance().showImg(getContext(),bean.getPath());
                break;

            case 2:
                YYMarkViewSDK.getInstance().startMarkByBitmap(
                        getContext(),
                        BitmapFactory.decodeFile(bean.getPath()),
                        new YYMarkViewSDK.OnMarkListener() {
                            @Override
                            public void result(boolean success, Bitmap bm) {
                                if(success){
                                    // The marked bitmap overwrites the capture file in place and
                                    // the system is notified of the change; a cancelled markup
                                    // leaves the file as it was captured.
                                    ImgUtil.saveBitmpToFile(bm,new File(bean.getPath()));
                                    ImgUtil.noticSystem(bean.getPath());
                                    ToastUtil.success("已保存到系统相册！");
                                }
                            }
                        }
                );
                break;
            case 1:
                ToastUtil.success("截图成功");
                break;

        }
    }

    /**
     * 显示贴图
     * @param imgPath 需要显示的图片地址
     */
    public void showTopImg(String imgPath){
        // Stored before the permission check, so the path is set even when the overlay is not
        // shown.
        DataUtil.imgPath = imgPath;
        if(!YYPerUtils.hasOp()){
            ToastUtil.err("请先打开悬浮权限！");
            YYPerUtils.openOp();
        }else {
            Log.d("NoteAdapter", "FloatEnumShow");
            CoverViewSDK.getInstance().show(getContext());

            // mPhotoView is set by getTipView; if that has not run yet, the overlay is shown
            // without loading the image here.
            if(mPhotoView!=null){
                File tipFile = new File(imgPath);
                Uri localUri = Uri.fromFile(tipFile);
                Uri shareUri = localUri;
                // Same N-and-later FileProvider switch as in shareImg.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(imgPath));
                }
                mPhotoView.setImageURI(shareUri);
            }
        }




    }


    /**
     * Static views from the latest getTipView call; each call replaces them.
     */
    private static PhotoView mPhotoView;


    private static ImageView mIdBack;
    private static ImageView mAlphaImg50;
    private static ImageView mAlphaImg90;


    /**
     * 获取贴图的折射图片视图
     * @return 视图
     */
    public View getTipView(){

        View layout = View.inflate(getContext(), R.layout.dialog_top_show, null);
        mPhotoView = layout.findViewById(R.id.id_photo_view);
        mIdBack = layout.findViewById(R.id.id_back);
        mAlphaImg50 = layout.findViewById(R.id.id_alpha_50);
        mAlphaImg90 = layout.findViewById(R.id.id_alpha_90);
        final ImageView mIdDrap = layout.findViewById(R.id.id_drap);
        final YYDrapView mIdDrapView = layout.findViewById(R.id.id_drap_view);

        // Applies the saved alpha as soon as the view is built.
        updateAlpha();

        mIdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoverViewSDK.getInstance().hide();
            }
        });

        mAlphaImg50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtil.setAlpha(getContext(),50);
                updateAlpha();
            }
        });
        mAlphaImg90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtil.setAlpha(getContext(),90);
                updateAlpha();
            }
        });

        // Down and move turn on scaling in the drag view and pass the event to it, up turns
        // scaling off, and cancel does nothing. Returning true keeps the rest of the gesture
        // coming to this listener.
        mIdDrap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN :
                        mIdDrapView.enAbleScale(true);
                        mIdDrapView.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mIdDrapView.enAbleScale(true);
                        mIdDrapView.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        mIdDrapView.enAbleScale(false);
                        break;
                    default:break;
                }
                return true;
            }
        });

        // Only logs the reported position and size.
        mIdDrapView.setOnDrapListener(new YYDrapView.OnDrapListener() {
            @Override
            public void result(int left, int top, int width, int height) {
                Log.d(TAG,"监听位置和尺寸："+left+":"+top+"："+width+":"+height);

            }
        });

        return layout;
    }

    /**
     * Alpha is stored as a percent, so 50 gives "0.50", which becomes 0.5f, and 90 gives 0.9f.
     * The text is formatted with a point whatever the device's locale, so parseFloat reads it.
     * mPhotoView must be non-null here.
     */
    private static void updateAlpha(){
        int alpha = DataUtil.getAlpha(getContext());
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String result = df.format(alpha/100f);
        mPhotoView.setAlpha(Float.parseFloat(result));
    }


}
