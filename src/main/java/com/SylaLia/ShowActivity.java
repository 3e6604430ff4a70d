/*
 * Launch screen that only routes and sets no layout of its own. If a remembered password and a
 * successful login are both stored, it opens a home screen: for Chinese, HomeMainActivity after
 * storage permission is granted; otherwise GoogleMapHomeMainActivity when Google Play services are
 * available, or LoginActivity when they are not. In every other case it blanks the saved device
 * number and name and opens LoginActivity. Each branch that navigates also finishes this activity.
 */
package com.SylaLia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.RalveTra.AppManager;
import com.RalveTra.OtherUtils;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.evverix.ecar.R;

import java.util.List;

/**
 * It extends Activity directly, not BaseActivity, so it gets none of the shared title handling.
 */
public class ShowActivity extends Activity {

    /**
     * Gates the debug() helper; when false, the grant and deny log lines are dropped.
     */
    private boolean isDebug = true;
    private String TAG = "ShowActivity";
    private Context context;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        context = this;

        Log.e("qob", "Language " + ToolsClass.getLanguage());

        // Both flags must be true to skip the login screen. Either one false falls through to
        // clearing the device data and opening LoginActivity.
        if (SharedPreferencesUtils.getRememberPwdState(this)) {
            if (SharedPreferencesUtils.getLoginSuccess(this)) {
                if (ToolsClass.getLanguage().equals("zh")) {
                    // On the Chinese route, navigation waits for the storage permission result. If
                    // it is denied, only a toast is shown and this screen stays open with no next
                    // step.
                    Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    debug("同意");
                                    ToolsClass.startNewActivity(context, HomeMainActivity.class);
                                    overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                                    finish();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    debug("拒绝");
                                    Toast.makeText(context, getString(R.string.no_storage_permission), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {    //谷歌地图
                    // Without Google Play services the user is told so and sent to LoginActivity,
                    // even though the stored login succeeded.
                    if (OtherUtils.isGooglePlayServiceAvailable(context)) {
                        ToolsClass.startNewActivity(context, GoogleMapHomeMainActivity.class);
                        overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                        finish();
                    } else {
                        Toast.makeText(context, getString(R.string.no_google_play_services), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // The saved device number and name are blanked before login, the same as in the
                // branch for a password that is not remembered.
                SharedPreferencesUtils.saveDeviceNumber(this, "");
                SharedPreferencesUtils.saveDeviceName(context, "");
                Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            SharedPreferencesUtils.saveDeviceNumber(this, "");
            SharedPreferencesUtils.saveDeviceName(context, "");
            Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs under TAG only while isDebug is true.
     */
    private void debug(String str) {
        if (isDebug) {
            Log.i(TAG, str);
        }
    }

}
