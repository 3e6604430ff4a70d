/*
 * Settings screen for the signed-in user: it shows the stored name, the full-screen switch state
 * and the monitor and tracking refresh intervals, and sends taps on its rows to other screens or
 * dialogs. The two refresh-time dialogs share this activity as their callback, and onConfirmClick
 * turns the chosen option into milliseconds, updates the matching label and saves it. The exit row
 * clears local data and login state, clears the push alias both on the device and through a
 * background request, finishes every activity tracked by AppManager and opens LoginActivity. The
 * activity adds itself to AppManager in onCreate and removes itself in onDestroy.
 */
package com.SylaLia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.CalriNex.HistoryTrackDialog;
import com.CalriNex.NotificationSettingsDialog;
import com.CalriNex.RefreshTimeDialog;
import com.EvvoNix.SetPushAliasDAL;
import com.QuavaTia.SetPushModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.OtherUtils;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.Thinkrace_Car_Machine_VersionUpdate.DBUtils;
import com.evverix.ecar.R;

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RefreshTimeDialog.OnClickForTime {

    private RelativeLayout accountRllyt;
    private TextView accountTv;
    private ImageView accountRightIv;
    private LinearLayout addDeviceLlyt, safeInfoLlyt, monitorLlyt, trackLlyt, historyTrackLlyt, notificationLlyt, aboutLlyt, exitLlyt;
    private LinearLayout changePwdLlyt;
    private TextView monitorTimeTv, trackTimeTv;
    private RefreshTimeDialog monitorTimeDialog, trackTimeDialog;
    private HistoryTrackDialog mHistoryTrackDialog;
    private Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.activity_person_center);
        super.onCreate(savedInstanceState);
        // The monitor dialog is built with 0 and the track dialog with 1, the same values
        // onConfirmClick checks as refreshType to pick which setting to change.
        monitorTimeDialog = new RefreshTimeDialog(0, this, R.style.dialog);
        trackTimeDialog = new RefreshTimeDialog(1, this, R.style.dialog);
        mHistoryTrackDialog = new HistoryTrackDialog(this, R.style.dialog);
        // Both dialogs report to this one callback, so onConfirmClick has to use refreshType to
        // tell them apart.
        monitorTimeDialog.setOnClick(this);
        trackTimeDialog.setOnClick(this);
        // Registering here lets finishAllActivity in the exit branch close this screen too;
        // onDestroy undoes it.
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    /**
     * Looks up every row, attaches this activity as the click or check listener, then fills the
     * labels and switch from SharedPreferences.
     */
    private void initView() {
        accountRllyt = (RelativeLayout) findViewById(R.id.account_allyt);
        accountRightIv = (ImageView) findViewById(R.id.account__right_iv);
        accountTv = (TextView) findViewById(R.id.account_tv);
        addDeviceLlyt = (LinearLayout) findViewById(R.id.people_addDevice_llyt);
        safeInfoLlyt = (LinearLayout) findViewById(R.id.people_safeinfo_llyt);
        monitorTimeTv = (TextView) findViewById(R.id.monitor_refresh_time_tv);
        trackTimeTv = (TextView) findViewById(R.id.track_refresh_time_tv);
        monitorLlyt = (LinearLayout) findViewById(R.id.monitor_refresh_time_llyt);
        trackLlyt = (LinearLayout) findViewById(R.id.track_refresh_time_llyt);
        historyTrackLlyt = (LinearLayout) findViewById(R.id.trajectory_settings_llyt);
        notificationLlyt = (LinearLayout) findViewById(R.id.notification_llyt);

        changePwdLlyt = (LinearLayout) findViewById(R.id.changepwd_llyt);
        changePwdLlyt.setOnClickListener(this);

        aboutLlyt = (LinearLayout) findViewById(R.id.about_llyt);
        aboutLlyt.setOnClickListener(this);

        exitLlyt = (LinearLayout) findViewById(R.id.exit_llyt);
        exitLlyt.setOnClickListener(this);

        mSwitch = (Switch) findViewById(R.id.full_screen_switch);
        mSwitch.setOnCheckedChangeListener(this);

        accountRllyt.setOnClickListener(this);
        addDeviceLlyt.setOnClickListener(this);
        safeInfoLlyt.setOnClickListener(this);
        monitorLlyt.setOnClickListener(this);
        trackLlyt.setOnClickListener(this);
        historyTrackLlyt.setOnClickListener(this);
        notificationLlyt.setOnClickListener(this);

        // Shows the real name saved in preferences as the account label.
        accountTv.setText(SharedPreferencesUtils.getRealName(PersonCenterActivity.this));

        // The check listener is already attached, so setChecked here can call onCheckedChanged,
        // which only writes back the value just read.
        if (SharedPreferencesUtils.getIsFullScreen(this)) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }


        // The stored interval is in milliseconds and is matched only against 5000, 10000, 20000,
        // 30000 and 60000; for example 20000 selects second_20. Any other value leaves the label
        // as it was, with no text set here.
        if (SharedPreferencesUtils.getMonitorRefreshTime(this) == 5 * 1000) {
            monitorTimeTv.setText(getResources().getString(R.string.second_5));
        } else if (SharedPreferencesUtils.getMonitorRefreshTime(this) == 10 * 1000) {
            monitorTimeTv.setText(getResources().getString(R.string.second_10));
        } else if (SharedPreferencesUtils.getMonitorRefreshTime(this) == 20 * 1000) {
            monitorTimeTv.setText(getResources().getString(R.string.second_20));

        } else if (SharedPreferencesUtils.getMonitorRefreshTime(this) == 30 * 1000) {
            monitorTimeTv.setText(getResources().getString(R.string.second_30));

        } else if (SharedPreferencesUtils.getMonitorRefreshTime(this) == 60 * 1000) {
            monitorTimeTv.setText(getResources().getString(R.string.minute_1));

        }

        // Same mapping as the monitor label, applied to the tracking interval.
        if (SharedPreferencesUtils.getTrackingRefreshTime(this) == 5 * 1000) {
            trackTimeTv.setText(getResources().getString(R.string.second_5));
        } else if (SharedPreferencesUtils.getTrackingRefreshTime(this) == 10 * 1000) {
            trackTimeTv.setText(getResources().getString(R.string.second_10));
        } else if (SharedPreferencesUtils.getTrackingRefreshTime(this) == 20 * 1000) {
            trackTimeTv.setText(getResources().getString(R.string.second_20));

        } else if (SharedPreferencesUtils.getTrackingRefreshTime(this) == 30 * 1000) {
            trackTimeTv.setText(getResources().getString(R.string.second_30));

        } else if (SharedPreferencesUtils.getTrackingRefreshTime(this) == 60 * 1000) {
            trackTimeTv.setText(getResources().getString(R.string.minute_1));

        }

        // For a device login the account row is disabled and its arrow hidden, so the row takes no
        // clicks; its onClick branch is empty in any case.
        if (SharedPreferencesUtils.getLoginType(this) == Constant.LoginType_Device) {
            accountRllyt.setEnabled(false);
            accountRightIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.person_center_label);
    }

    @Override
    protected void onClickForRightIv() {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then the view is matched by identity against the rows
        // found in initView.
        super.onClick(v);

        if (v == accountRllyt) {

        } else if (v == addDeviceLlyt) {
            ToolsClass.startNewActivity(PersonCenterActivity.this, AddDeviceActivity.class);
        } else if (v == safeInfoLlyt) {
            ToolsClass.startNewActivity(PersonCenterActivity.this, SafeInfoActivity.class);

        } else if (v == monitorLlyt) {
            // The isShowing check stops a second show on the same dialog instance when the row is
            // tapped again.
            if (!monitorTimeDialog.isShowing()) {
                monitorTimeDialog.show();
            }
        } else if (v == trackLlyt) {
            if (!trackTimeDialog.isShowing()) {
                trackTimeDialog.show();
            }
        } else if (v == historyTrackLlyt) {
            if (!mHistoryTrackDialog.isShowing()) {
                mHistoryTrackDialog.show();
            }
        } else if (v == notificationLlyt) {
            // A new notification dialog is built on each tap, with no isShowing check.
            new NotificationSettingsDialog(PersonCenterActivity.this, R.style.dialog).show();

        } else if (v == changePwdLlyt) {
            ToolsClass.startNewActivity(PersonCenterActivity.this, ChangePasswordActivity.class);
        } else if (v == aboutLlyt) {
            ToolsClass.startNewActivity(PersonCenterActivity.this, AboutActivity.class);
        } else if (v == exitLlyt) {
            // The exit steps run in order: delete local table data and the downloaded APK, blank
            // the saved org id, device, password and user id, set the login flag to false, then
            // clear the push alias.
            DBUtils.deleteTable();
            OtherUtils.delApkFile();
            SharedPreferencesUtils.saveCurSelectOrgId(PersonCenterActivity.this, "");
            SharedPreferencesUtils.saveDeviceNumber(PersonCenterActivity.this, "");
            SharedPreferencesUtils.saveLoginPassword(PersonCenterActivity.this, "");
            SharedPreferencesUtils.saveDeviceName(PersonCenterActivity.this, "");
            //清除登录标识
            SharedPreferencesUtils.saveLoginSuccess(PersonCenterActivity.this, false);
            SharedPreferencesUtils.saveUserID(PersonCenterActivity.this, "");

            // JPush setAlias takes a sequence number (1000 here) and the alias, and is called on
            // the application context rather than this activity.
            JPushInterface.setAlias(getApplicationContext(), 1000, "");
            //删除极光推送别名
            new Thread() {
                public void run() {
                    super.run();
                    // This request runs on a separate background thread, and its result is never
                    // read. Nothing waits for it, so LoginActivity can open before it finishes.
                    SetPushAliasDAL setPushAliasDAL = new SetPushAliasDAL();
                    SetPushModel setPushModel = new SetPushModel();
                    setPushModel.Alias = "";
                    setPushAliasDAL.setPushModel(setPushModel);
                }
            }.start();
            // finish() is only scheduled, so this activity can still call startActivity below
            // after finishAllActivity.
            AppManager.getAppManager().finishAllActivity();

            Intent intent = new Intent(PersonCenterActivity.this, LoginActivity.class);
            startActivity(intent);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's list so that list holds no destroyed screens.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch state is saved to preferences at once; initView reads it back the next time
        // this screen opens.
        if (buttonView == mSwitch) {
            if (isChecked) {    //设置全屏
                SharedPreferencesUtils.saveIsFullScreen(this, true);
            } else {
                SharedPreferencesUtils.saveIsFullScreen(this, false);

            }
        }
    }

    /**
     * type is the option index: 0 to 4 map to 5 s, 10 s, 20 s, 30 s and 60 s. Any other index
     * keeps the 5-second default set first. For example, refreshType 1 with type 3 sets the
     * tracking label to second_30 and saves 30000. A refreshType other than 0 or 1 changes
     * nothing.
     */
    @Override
    public void onConfirmClick(int refreshType, int type) {

        int time = 5 * 1000;
        String refreshTimeStr = getResources().getString(R.string.second_5);

        if (type == 0) {
            time = 5 * 1000;
            refreshTimeStr = getResources().getString(R.string.second_5);

        } else if (type == 1) {
            time = 10 * 1000;
            refreshTimeStr = getResources().getString(R.string.second_10);

        } else if (type == 2) {
            time = 20 * 1000;
            refreshTimeStr = getResources().getString(R.string.second_20);

        } else if (type == 3) {
            time = 30 * 1000;
            refreshTimeStr = getResources().getString(R.string.second_30);

        } else if (type == 4) {
            time = 60 * 1000;
            refreshTimeStr = getResources().getString(R.string.minute_1);
        }
        if (refreshType == 0) {
            Log.i("jpl", "mointor time :" + time);
            monitorTimeTv.setText(refreshTimeStr);
            SharedPreferencesUtils.saveMonitorRefreshTime(this, time);
        } else if (refreshType == 1) {
            Log.i("jpl", "trackr time :" + time);
            trackTimeTv.setText(refreshTimeStr);
            SharedPreferencesUtils.saveTrackingRefreshTime(this, time);
            // Reads the tracking value back from preferences right after saving it and logs it.
            Log.i("jpl", "track 3:" + SharedPreferencesUtils.getTrackingRefreshTime(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
