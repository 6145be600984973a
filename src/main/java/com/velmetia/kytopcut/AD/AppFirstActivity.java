/*
 * Launch screen that shows a full-screen splash, then either an agreement dialog or goes straight
 * to app setup and a launch ad, and ends by opening MainActivity. While the stored first-tip flag
 * is set, the dialog blocks progress until the user ticks the checkbox and confirms. Confirming
 * clears the flag, so later launches skip the dialog. Both paths call MyApp.init before
 * showLaunchAd, so the app-wide setup always comes before the ad. Cancelling the dialog finishes
 * the activity without any setup.
 */
package com.velmetia.kytopcut.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velmetia.kytopcut.Activity.MainActivity;
import com.velmetia.kytopcut.Activity.WebViewActivity;
import com.velmetia.kytopcut.R;
import com.velmetia.kytopcut.Util.DataUtil;
import com.velmetia.kytopcut.Util.LayoutDialogUtil;

public class AppFirstActivity extends Activity
{

    private static final String TAG = "SplashActivity00";
    /**
     * Shared by both link handlers; each click replaces it with a new intent for WebViewActivity
     * that carries a title and a URL under ADSDK.HOST.
     */
    private Intent mIntent;
    /**
     * Agreement dialog; it stays null when the first-tip flag is false, and only the dialog's own
     * click handlers use it.
     */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_splash);
        showTip();

    }


    private void showTip()
    {
        // True until the user confirms the agreement once; the confirm handler stores false.
        if(DataUtil.getFisrtTip(this))
        {
            // Dismisses an earlier dialog still on screen before the reference is replaced, so two
            // dialogs do not stack.
            if(mDialog!=null&&mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(this,R.layout.dialog_xy_agreement);
            // Not cancelable, so neither back nor an outside tap closes it; only the cancel or
            // confirm buttons do.
            mDialog.setCancelable(false);
            TextView contentTV = mDialog.findViewById(R.id.id_content);
            TextView serverTV = mDialog.findViewById(R.id.tv_server);
            TextView privateTV = mDialog.findViewById(R.id.tv_private);
            TextView cancelTV = mDialog.findViewById(R.id.tv_cancel);
            TextView sureTV = mDialog.findViewById(R.id.tv_sure);
            CheckBox checkBox = mDialog.findViewById(R.id.id_checkbox);
            contentTV.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
            serverTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mIntent = new Intent(AppFirstActivity.this,WebViewActivity.class);
                    mIntent.putExtra("title","《服务协议》");
                    mIntent.putExtra("url",ADSDK.HOST+"/server.html");
                    startActivity(mIntent);
                }
            });
            privateTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mIntent = new Intent(AppFirstActivity.this,WebViewActivity.class);
                    mIntent.putExtra("title","《隐私政策》");
                    mIntent.putExtra("url",ADSDK.HOST+"/private.html");
                    startActivity(mIntent);
                }
            });
            cancelTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();
                    // Declining finishes the activity without running MyApp.init or the ad.
                    finish();
                }
            });
            sureTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Confirming without ticking the checkbox only shows a toast and leaves the
                    // dialog open.
                    if(!checkBox.isChecked())
                    {
                        Toast.makeText(AppFirstActivity.this,"请先勾选同意按钮才可继续！",Toast.LENGTH_SHORT).show();
                    }else
                    {
                        // Stored first, so later launches take the else branch and skip the
                        // dialog.
                        DataUtil.setFisrtTip(AppFirstActivity.this,false);
                        MyApp.getInstance().init();
                        mDialog.dismiss();
                        showLaunchAd();
                    }
                }
            });
        }else
        {
            MyApp.getInstance().init();
            showLaunchAd();
        }

    }

    private void showLaunchAd()
    {

        // The listener ignores success, so MainActivity opens whether or not the ad showed.
        ADSDK.getInstance().showAD(this,true,new ADSDK.OnADFinishListener()
        {
            @Override
            public void result(boolean success)
            {
                jumMain();
            }
        });

    }

    private void jumMain()
    {
        startActivity(new Intent(AppFirstActivity.this,MainActivity.class));
        // Finishing takes the splash off the back stack, so back from MainActivity does not return
        // here.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes back and home key events so they do nothing here; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)
        {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
