/*
 * Runs the home screen, which lists saved images in a grid with the newest first. It lets the user
 * mark up a picked photo or draw on a blank canvas, saves each result as a JPG plus a "mark"
 * history row, and then rebuilds the grid. A side drawer holds the floating-window switch, version
 * and store link, feedback mail, sharing, service and privacy pages, and exit. The activity is
 * registered with EventBus from onCreate to onDestroy. A ChangeDataBean event rebuilds the grid,
 * and a ChangeFloatBean event re-syncs the switch. onResume re-reads the background-popup
 * permission and the stored float flag before rebuilding the grid.
 */
package com.velmetia.kytopcut.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velmetia.kytopcut.AD.ADSDK;
import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Bean.ChangeDataBean;
import com.velmetia.kytopcut.Bean.ChangeFloatBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.R;
import com.velmetia.kytopcut.Util.ActivityUtil;
import com.velmetia.kytopcut.Util.DataUtil;
import com.velmetia.kytopcut.Util.DebugUtli;
import com.velmetia.kytopcut.Util.ImgUtil;
import com.velmetia.kytopcut.Util.LayoutDialogUtil;
import com.velmetia.kytopcut.Util.PhoneUtil;
import com.velmetia.kytopcut.Util.RandomUtil;
import com.velmetia.kytopcut.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private ImageView mTopLeft;
    private ImageView mTopSetting;
    private LinearLayout mBtMark;
    private LinearLayout mBtDraw;
    /**
     * Shown in place of the grid when the history table has no rows.
     */
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;

    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdGdtLayout;

    private LinearLayout mIdLeft;

    /**
     * Banner that is visible only while the background-popup permission is missing. Tapping it
     * opens a dialog with the steps and a shortcut to the app settings.
     */
    private LinearLayout mIdTipLayout;
    private TextView mIdTipMsg;


    private Intent mIntent;

    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;

    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;

    /**
     * Switch that mirrors the float flag stored through DataUtil, not the live state of the
     * floating window.
     */
    private MyNameDetailView mIdPower;


    private TextView mIdBtExit;


    /**
     * initView must run before initSetting, because initSetting sets listeners and text on views
     * that initView looks up. The isRegistered guard matters because EventBus throws when the same
     * subscriber registers twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_main);
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        initView();
        initSetting();
        initFirstData();

        //校验签名
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            // Release builds end the app through MyApp.exit when the signature check fails. Debug
            // builds skip the check entirely.
            if (!YYSDK.getInstance().isRightSign(SignEnum.keyi)) {
                MyApp.getInstance().exit();
            }
        }

        //自动开启悬浮窗
        if (YYPerUtils.hasOp()) {
            // The floating window is restored at start only when overlay permission exists and the
            // user left the stored flag on.
            if (DataUtil.getFloatRecord(MyApp.getContext())) {
                MyApp.getInstance().showFloat(true);
            }
        } else {
            // The overlay permission is missing, so the stored flag is cleared. onResume then
            // shows the switch off, and no later start tries to show the window.
            DataUtil.setFloatRecord(MyApp.getContext(), false);
        }

        // Debug builds only: a long press on the drawer panel opens BaseSetActivity.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, BaseSetActivity.class);
                    return true;
                }
            });
        }


    }

    private void initFirstData() {
        // The first-run flag is read and reset on the first launch, so every later launch sees
        // false. Nothing else is done on that first launch.
        if (DataUtil.getFisrtData(MyApp.getContext())) {
            DataUtil.setFisrtData(MyApp.getContext(), false);
        }

    }

    /**
     * This runs again each time the user comes back, for example from the permission or settings
     * screens opened below. That lets the banner, the switch and the grid reflect anything changed
     * meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (YYPerUtils.hasBgOp()) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }


        if (DataUtil.getFloatRecord(MyApp.getContext())) {
            mIdPower.setChecked(true);
        } else {
            mIdPower.setChecked(false);
        }


        showListView();
    }

    /**
     * 悬浮窗有人单击事件
     *
     * @param changeFloatBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFloatBean changeFloatBean) {
        // The stored flag is re-read instead of using the event's contents, so the switch always
        // matches what DataUtil holds. The MAIN thread mode lets this touch the view directly.
        if (DataUtil.getFloatRecord(MyApp.getContext())) {
            mIdPower.setChecked(true);
        } else {
            mIdPower.setChecked(false);
        }
    }


    /**
     * This pairs with the registration in onCreate; otherwise EventBus would keep the destroyed
     * activity and still deliver events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获得当前的版本号
     *
     * @return
     */
    private String getVersion() {
        PackageManager pm = null;
        PackageInfo pi = null;
        String versionCode = "";
        try {
            String packageName = getPackageName();
            //应用信息
            pm = getPackageManager();
            //获得应用的包信息
            pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Every id looked up here must exist in activity_record_main. The switch listener is set here
     * because the switch needs the permission check before any flag is stored.
     */
    private void initView() {
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mTopLeft = findViewById(R.id.top_left);
        mTopSetting = findViewById(R.id.top_setting);


        mIdTipLayout = findViewById(R.id.id_tip_layout);
        mTopLeft.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);


        mIdTipMsg = findViewById(R.id.id_tip_msg);
        mIdTipLayout.setOnClickListener(this);

        mIdPower = findViewById(R.id.id_power);
        mIdPower.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChost) {
                // Without overlay permission the switch opens the permission screen, turns itself
                // back off and stores nothing. Once permission exists, the flag is stored and the
                // ball is shown or hidden.
                if (!YYPerUtils.hasOp()) {
                    YYPerUtils.openOp();
                    mIdPower.setChecked(false);
                    return;
                }


                if (isChost) {
                    DataUtil.setFloatRecord(MyApp.getContext(), true);
                } else {
                    DataUtil.setFloatRecord(MyApp.getContext(), false);
                }
                MyApp.getInstance().showFloat(isChost);

            }

            @Override
            public void onItemClick(View v) {
            }
        });

        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);

        mBtMark = findViewById(R.id.bt_mark);
        mBtDraw = findViewById(R.id.bt_draw);

        mBtMark.setOnClickListener(this);
        mBtDraw.setOnClickListener(this);


        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);

        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);

        mIdBtExit = findViewById(R.id.id_bt_exit);

        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
    }

    private ScrollView mIdScrollvewi;

    /**
     * Dispatches on the clicked view's id. Only the two action buttons, the two top icons and the
     * tip banner are registered here; the drawer items get their own listeners in initSetting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mark:
                // Mark flow: storage permission is requested with a reason text, then one picture
                // is picked and decoded at full size from its path, and it opens in the mark
                // editor. Only a successful editor result is saved. The picker must return at
                // least one photo, because index 0 is read.
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isEd, String msg) {
                        if (isEd) {
                            YYChoseSDK.getInstance(MainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOri) {
                                    YYMarkViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory.decodeFile(photos.get(0).path), new YYMarkViewSDK.OnMarkListener() {
                                        @Override
                                        public void result(boolean isS, Bitmap bitmap) {
                                            if (isS) {
                                                saveMark(bitmap);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                break;
            case R.id.bt_draw:
                // The blank canvas takes the width and height that MyApp holds, and it is saved
                // the same way as a marked photo.
                YYMarkViewSDK.getInstance().startMarkByEmpty(this, MyApp.mWidth, MyApp.mHeight, new YYMarkViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean isS, Bitmap bitmap) {
                        if (isS) {
                            saveMark(bitmap);
                        }
                    }
                });
                break;
            case R.id.top_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_setting:
                String[] title = {"参数设置", "清空历史", "退出系统"};
                int[] icon = null;
                YYSDK.getInstance().showPopup(this, title, icon, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int index, String title) {
                        // The popup index follows the title array: 0 opens settings, 1 asks for
                        // confirmation and then deletes every history row, and 2 exits the app.
                        switch (index) {
                            case 0:
                                ActivityUtil.skipActivity(MainActivity.this, AppSettingActivity.class);
                                break;
                            case 1:
                                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您确定要清空所有历史记录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isClick) {
                                        if (isClick) {
                                            HistoryBeanSqlUtil.getInstance().delAll();
                                        }
                                    }
                                });
                                break;
                            case 2:
                                MyApp.getInstance().exit();
                                break;
                        }

                    }
                });
                break;
            case R.id.id_tip_layout:
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "开启步骤", "1.找到【权限管理】\n" +
                        "2.找到【后台弹出窗口】\n" +
                        "3.打开【权限】，然后开启即可\n", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isClick) {
                        // Only the sure button opens the app settings page for this package.
                        if (isClick) {
                            YYPerUtils.gotoSettingByPackName(MainActivity.this, getPackageName());
                        }
                    }
                });

                break;
        }
    }

    /**
     * The file name comes from TimeUtils.createID, and the returned path is stored with type
     * "mark". showListView runs right away, so the new image appears first in the grid.
     */
    private void saveMark(Bitmap bitmap) {
        String fileName = TimeUtils.createID();
        String path = ImgUtil.saveBitmpToAPPFileJPG(bitmap, fileName);
        HistoryBeanSqlUtil.getInstance().addImg(path, "mark");
        showListView();
        // When ADSDK.mIsGDT is false, an ad is shown only when a RandomUtil draw between 1 and 3
        // equals 2. Its finish result is ignored.
        if (!ADSDK.mIsGDT) {
            if (RandomUtil.getRandomNum(1, 3) == 2) {
                ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isFinish) {

                    }
                });

            }
        }
    }


    /**
     * 跳转到应用市场
     *
     * @param context
     * @param label
     */
    public void openByMarket(Context context, String label) {
        // Opens the store details page for the given package id through a market: URI. If no
        // installed app handles that URI, startActivity throws, and an info toast is shown
        // instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + label));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.info("已经是最新版本");
        }
    }

    /**
     * 发现有动作发生的事件
     *
     * @param changeDataBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeDataBean changeDataBean) {
        // Any change event rebuilds the whole grid from the database.
        showListView();
    }

    /**
     * Each call queries every history row and builds a new adapter. The rows are reversed so the
     * last one stored shows first; stored A, B, C display as C, B, A.
     */
    private void showListView() {
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll();
        if (list.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            Collections.reverse(list);
            MyAdapter myAdapter = new MyAdapter(list);
            mIdGridview.setAdapter(myAdapter);
        }
    }


    /**
     * Adapter over the reversed history list. Only getCount and getView carry data.
     */
    private class MyAdapter extends BaseAdapter {
        List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> list) {
            super();
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new item view is inflated and bound for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(MainActivity.this, R.layout.item_history_img, null);
            RoundedImageView imageView = convertView.findViewById(R.id.id_img);
            ImageView mIdBtTop = convertView.findViewById(R.id.bt_top);
            final HistoryBean phoneBgBean = mList.get(position);
            imageView.setVisibility(View.VISIBLE);
            // Both the memory and disk caches are skipped, so each bind decodes the image file
            // again from its path.
            Glide.with(MyApp.getContext())
                    .load(phoneBgBean.getImgPath())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(imageView);

            mIdBtTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pin button: passes the image path to MyApp.showTopImg.
                    MyApp.getInstance().showTopImg(phoneBgBean.getImgPath());
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes the reversed list, where 0 is the newest image.
                    mIntent = new Intent(MainActivity.this, BrowseImgListActivity.class);
                    mIntent.putExtra("position", position);
                    startActivity(mIntent);
                }
            });


            return convertView;
        }


    }

    /**
     * Fills the version text and wires every drawer item except the floating-window switch, which
     * initView handles. It depends on initView having found these views first.
     */
    private void initSetting() {
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().exit();
            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The service and privacy pages are both loaded in WebViewActivity from paths
                // under ADSDK.HOST.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChost) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChost) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean isChost) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChost) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChost) {

            }
        });
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns whether the active network reports itself available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. The body joins three
     * string resources with the brand, model, Android version and the IMEI that PhoneUtil returns,
     * and the subject appends the app version. Any failure, such as no mail app being present,
     * shows a warning toast.
     */
    private void sendMail() {
        try {
            //调用系统系统发送邮件
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String emailContent = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@example.com"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getVersion());
            data.putExtra(Intent.EXTRA_TEXT, emailContent);
            startActivity(data);

        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }


    /**
     * Shares a plain-text store details link for this package through the system chooser.
     */
    private void ShareApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String url = "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");//设置分享内容的类型
        startActivity(Intent.createChooser(intent, "分享到"));
    }


    /**
     * 设置复制
     *
     * @param text
     */
    public void setCopyText(Context context, String text) {
        // Puts the text on the clipboard as plain text under the label "Label". Exceptions are
        // printed and nothing is copied.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
