/*
 * Settings screen with three radio groups: cut voice (0 to 4), vibration on or off, and result
 * mode (0 to 2), all kept through DataUtil. onResume reads each stored value and checks the
 * matching button, so the screen shows the saved state every time it comes to the front. onClick
 * writes the value of the clicked button at once, with no separate save step, and voice choices
 * also call ClickUtils.cutVoice after storing. The title bar's back item finishes the screen.
 */
package com.velmetia.kytopcut.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.velmetia.kytopcut.AD.MyApp;
import com.velmetia.kytopcut.R;
import com.velmetia.kytopcut.Util.ClickUtils;
import com.velmetia.kytopcut.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView mIdTitleBar;
    private RadioButton mBtVoice01;
    private RadioButton mBtVoice02;
    private RadioButton mBtVoice03;
    private RadioButton mBtVoice04;
    private RadioButton mBtVibrate01;
    private RadioButton mBtVibrate02;
    private RadioButton mBtResult01;
    private RadioButton mBtResult02;
    private RadioButton mBtResult03;
    /**
     * Stands for voice value 0; the other voice buttons match their digits, 01 to 04 for 1 to 4.
     */
    private RadioButton mBtVoice00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // initView must run first, since mIdTitleBar is null until it is looked up there.
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Back only finishes; onClick has already stored every choice.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each stored value 0 to 4 checks one voice button; any other value leaves the group as
        // the layout set it.
        int cutVoice = DataUtil.getCutVoice(MyApp.getContext());
        switch (cutVoice){
            case 0:
                mBtVoice00.setChecked(true);
                break;
            case 1:
                mBtVoice01.setChecked(true);
                break;
            case 2:
                mBtVoice02.setChecked(true);
                break;
            case 3:
                mBtVoice03.setChecked(true);
                break;
            case 4:
                mBtVoice04.setChecked(true);
                break;
            default:
                break;
        }

        // true checks button 01 and false checks button 02.
        boolean cutVibrate = DataUtil.getCutVibrate(MyApp.getContext());
        if(cutVibrate){
            mBtVibrate01.setChecked(true);
        }else{
            mBtVibrate02.setChecked(true);
        }

        // Result buttons are numbered one higher than their values: a stored 1 checks mBtResult02,
        // and 2 checks mBtResult03.
        int cutResult = DataUtil.getCutResult(MyApp.getContext());
        switch (cutResult){
            case 0:
                mBtResult01.setChecked(true);
                break;
            case 1:
                mBtResult02.setChecked(true);
                break;
            case 2:
                mBtResult03.setChecked(true);
                break;
            default:
                break;
        }

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mBtVoice00 = findViewById(R.id.bt_voice00);
        mBtVoice01 = findViewById(R.id.bt_voice01);
        mBtVoice02 = findViewById(R.id.bt_voice02);
        mBtVoice03 = findViewById(R.id.bt_voice03);
        mBtVoice04 = findViewById(R.id.bt_voice04);
        mBtVibrate01 = findViewById(R.id.bt_vibrate01);
        mBtVibrate02 = findViewById(R.id.bt_vibrate02);
        mBtResult01 = findViewById(R.id.bt_result01);
        mBtResult02 = findViewById(R.id.bt_result02);
        mBtResult03 = findViewById(R.id.bt_result03);
        // The activity itself handles clicks for all ten buttons; onClick tells them apart by view
        // id.
        mBtVoice00.setOnClickListener(this);
        mBtVoice01.setOnClickListener(this);
        mBtVoice02.setOnClickListener(this);
        mBtVoice03.setOnClickListener(this);
        mBtVoice04.setOnClickListener(this);
        mBtVibrate01.setOnClickListener(this);
        mBtVibrate02.setOnClickListener(this);
        mBtResult01.setOnClickListener(this);
        mBtResult02.setOnClickListener(this);
        mBtResult03.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the ten buttons match no case and store nothing.
        switch (v.getId()){
            case R.id.bt_voice00:
                DataUtil.setCutVoice(MyApp.getContext(),0);
                // Called only after the new voice value is stored.
                ClickUtils.cutVoice(MyApp.getContext());
                break;
            case R.id.bt_voice01:
                DataUtil.setCutVoice(MyApp.getContext(),1);
                ClickUtils.cutVoice(MyApp.getContext());
                break;
            case R.id.bt_voice02:
                DataUtil.setCutVoice(MyApp.getContext(),2);
                ClickUtils.cutVoice(MyApp.getContext());

                break;
            case R.id.bt_voice03:
                DataUtil.setCutVoice(MyApp.getContext(),3);
                ClickUtils.cutVoice(MyApp.getContext());

                break;
            case R.id.bt_voice04:
                DataUtil.setCutVoice(MyApp.getContext(),4);
                ClickUtils.cutVoice(MyApp.getContext());

                break;
            case R.id.bt_vibrate01:
                // Vibration needs no further call; the stored flag is all that changes.
                DataUtil.setCutVibrate(MyApp.getContext(),true);
                break;
            case R.id.bt_vibrate02:
                DataUtil.setCutVibrate(MyApp.getContext(),false);
                break;
            case R.id.bt_result01:
                // Button 01 stores 0, so this mapping must stay in step with the offset used in
                // onResume.
                DataUtil.setCutResult(MyApp.getContext(),0);
                break;
            case R.id.bt_result02:
                DataUtil.setCutResult(MyApp.getContext(),1);
                break;
            case R.id.bt_result03:
                DataUtil.setCutResult(MyApp.getContext(),2);
                break;

        }
    }
}
