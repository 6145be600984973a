/*
 * Full-screen pager over every saved history image, in the reverse of the order searchAll returns,
 * opening at the page given by the "position" intent extra. mImglist and mFragmentArrayList are
 * parallel lists, one fragment per image at the same index, and mPosition is the index of the
 * visible page, kept in step by the page listener and by delPosition. The bottom buttons share,
 * edit or delete the image at mPosition: edit overwrites the file with the marked bitmap and
 * re-adds its database row, and delete removes file and row after a confirm dialog, or at once on
 * a long press.
 */
package com.velmetia.kytopcut.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.Bean.SQL.HistoryBean;
import com.velmetia.kytopcut.Bean.SQL.HistoryBeanSqlUtil;
import com.velmetia.kytopcut.R;
import com.velmetia.kytopcut.Util.ImgUtil;
import com.velmetia.kytopcut.Util.LayoutDialogUtil;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseImgListActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mBtDel;
    LinearLayout mBtEdit;
    LinearLayout mBtShare;
    ViewPager mIdViewPager;
    ImageView mIdClose;
    TextView mTvStep;
    /**
     * Index into both lists; set from the intent, by page changes and by delPosition.
     */
    private int mPosition;
    private List<HistoryBean> mImglist;
    private List<Fragment> mFragmentArrayList;
    private MyPagerAdpater mAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_browse_imglist);
        initView();
        // Read before setViewPager, which uses it for the fragments and the first page; without
        // the extra, the first image opens.
        mPosition = getIntent().getIntExtra("position", 0);

        // Returning true consumes the long press, so the click that would open the confirm dialog
        // does not also fire.
        mBtDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delPosition();
                //标记回调已处理
                return true;
            }
        });

        setViewPager();
    }

    /**
     * Deletes the file and the database row keyed by image path. At index 0 the screen finishes
     * instead of updating the pager. Otherwise, for example, deleting index 3 of 5 leaves 4
     * images, sets mPosition to 2, turns the pager to it, and shows "3/4".
     */
    public void delPosition() {
        Log.d("BrowseImgListActivity", "mPosition:" + mPosition);
        // mPosition must be a valid index, so the list must not be empty here.
        HistoryBean historyBean = mImglist.get(mPosition);
        File file = new File(historyBean.getImgPath());

        if (file.exists()) {
            file.delete();
        }
        HistoryBeanSqlUtil.getInstance().delByID(historyBean.getImgPath());
        if (mPosition == 0) {
            finish();
        } else {
            // Fragment and image are removed at the same index so the two lists stay aligned.
            mFragmentArrayList.remove(mPosition);
            mImglist.remove(mPosition);
            mAdpater = new MyPagerAdpater(getSupportFragmentManager());
            mIdViewPager.setAdapter(mAdpater);
            mPosition--;
            mIdViewPager.setCurrentItem(mPosition, false);
            mTvStep.setText(mPosition + 1 + "/" + mFragmentArrayList.size());
        }
    }

    private void setViewPager() {
        // Reloaded from the database when the screen is created.
        mImglist = HistoryBeanSqlUtil.getInstance().searchAll();
        // Reversed so index 0 is the last row searchAll returned.
        Collections.reverse(mImglist);
        mFragmentArrayList = new ArrayList<>();
        for (HistoryBean bean : mImglist
        ) {
            // Each fragment gets the starting mPosition, not its own index.
            mFragmentArrayList.add(new BrowseImgListActivity_Frgmant(this, bean, mPosition));
        }
        mAdpater = new MyPagerAdpater(getSupportFragmentManager());
        mIdViewPager.setAdapter(mAdpater);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition on the visible page so share, edit and delete act on the image
                // being shown.
                mPosition = position;
                mTvStep.setText(mPosition + 1 + "/" + mFragmentArrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // false jumps without a scroll animation; with mPosition 2 and 5 images the counter reads
        // "3/5".
        mIdViewPager.setCurrentItem(mPosition, false);
        mTvStep.setText(mPosition + 1 + "/" + mFragmentArrayList.size());

    }

    private void initView() {
        mIdClose = findViewById(R.id.id_close);
        mTvStep = findViewById(R.id.tv_step);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mBtShare = findViewById(R.id.bt_share);
        mBtEdit = findViewById(R.id.bt_edit);
        mBtDel = findViewById(R.id.bt_del);
        mIdClose.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtEdit.setOnClickListener(this);
        mBtDel.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_close:
                finish();
                break;
            case R.id.bt_share:
                share(mImglist.get(mPosition).getImgPath());
                break;
            case R.id.bt_edit:
                // Decodes the current file into a bitmap for the mark editor.
                Bitmap bitmap = BitmapFactory.decodeFile(mImglist.get(mPosition).getImgPath());

                YYMarkViewSDK.getInstance().startMarkByBitmap(this, bitmap, new YYMarkViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess) {
                            // The marked bitmap overwrites the same file, the row is added again
                            // for that image, and the screen closes.
                            String outPutPath = mImglist.get(mPosition).getImgPath();
                            ImgUtil.saveBitmpToFile(bitmap,new File(outPutPath));
                            HistoryBeanSqlUtil.getInstance().add(mImglist.get(mPosition));
                            finish();
                        }
                    }
                });

                break;
            case R.id.bt_del:
                // Only the confirm button deletes; cancel leaves file, row and pager as they are.
                LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要删除该图片？\n提示：长按删除按钮可直接删除，不再提示", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            delPosition();
                        }
                    }
                });
                break;
        }
    }


    private void share(String outPutPath) {
        // An empty path shows an error toast and starts nothing.
        if (TextUtils.isEmpty(outPutPath)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri imageUri = Uri.fromFile(new File(outPutPath));

            // From Android N on, file URIs may not be passed to other apps, so a content URI from
            // the FileProvider, with the package name plus ".fileprovider" as authority, is used
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                imageUri =  FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(outPutPath));
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            // NEW_TASK is needed because the chooser is started from the application context
            // rather than an activity; it is set on the chooser intent too, since that is the one
            // started.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent = Intent.createChooser(shareIntent, "分享到");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(shareIntent);
        }
    }

    /**
     * Count and items are read from mFragmentArrayList on every call, so the adapter reflects that
     * list as it currently stands. A page's id is its image's, so after a delete the fragment
     * manager hands back no fragment of another image.
     */
    class MyPagerAdpater extends FragmentPagerAdapter {
        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the fragment built in setViewPager rather than creating a new one.
            return mFragmentArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mImglist.get(position).getImgPath().hashCode();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return mFragmentArrayList.size();
        }
    }
}
