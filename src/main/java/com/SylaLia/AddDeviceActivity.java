/*
 * Lets the user type or scan a device number and registers it through AddDeviceDAL on a background
 * task, with a cancellable loading dialog shown meanwhile. Tapping add cancels any earlier task,
 * fills the shared AddDeviceModel and starts AddDeviceAsync. The task's onPostExecute reads the
 * state left in the same DAL instance to pick the message and closes the dialog. Scanning asks for
 * the camera permission, opens QRCodeActivity and writes the scanned text into the input field.
 */
package com.SylaLia;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.EvvoNix.AddDeviceDAL;
import com.QuavaTia.AddDeviceModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.ToolsClass;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.evverix.ecar.R;

import java.util.List;
import java.util.concurrent.Executors;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

    private boolean isDebug =true;
    private  String TAG = "AddDeviceActivity";

    private EditText imeiEt;
    private String mStrImei;
    private ImageView qrIv;
    private Dialog progressDialog;

    private Button addBt;

    /**
     * One model object serves every attempt; only its DeviceNumber changes between clicks.
     */
    private AddDeviceModel mAddDeviceModel;
    private AddDeviceDAL mAddDeviceDAL;
    private AddDeviceAsync mAddDeviceAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate because BaseActivity.onCreate looks up the title
        // bar views in it.
        setContentView(R.layout.activity_add_imei);

        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        progressDialog = new ToolsClass().createLoadingDialog(this,getResources().getString(R.string.dialog_add_device_loading));
        progressDialog.setCancelable(true);
        // Cancelling the dialog, for example with the back key, cancels the running task;
        // AsyncTask then skips onPostExecute, so no result message appears.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAddDeviceAsync != null)
                    mAddDeviceAsync.cancel(true);
            }
        });

        addBt = (Button)findViewById(R.id.add);
        imeiEt = (EditText) findViewById(R.id.imei_et);
        addBt.setOnClickListener(this);
        qrIv = (ImageView)findViewById(R.id.sq_iv);
        qrIv.setOnClickListener(this);

        mAddDeviceModel = new AddDeviceModel();
        debug("mAddDeviceModel 1:"+mAddDeviceModel);


    }



    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.title_activity_add_imei);
    }

    @Override
    protected void onClickForRightIv() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v==addBt) {
            // A previous request is cancelled so only the latest click reports a result.
            if (mAddDeviceAsync != null)
                mAddDeviceAsync.cancel(true);
            mStrImei = imeiEt.getText().toString();
            // Blank or whitespace-only input shows a toast and starts no request.
            if (mStrImei!=null && !mStrImei.trim().equals("")) {
                if (!progressDialog.isShowing())
                    progressDialog.show();
                mAddDeviceModel.DeviceNumber = mStrImei;
                debug("mAddDeviceModel 2:"+mAddDeviceModel);
                mAddDeviceAsync = new AddDeviceAsync();
                // Each click runs the task on a new cached thread pool instead of AsyncTask's
                // default serial executor.
                mAddDeviceAsync.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);

            }
            else
                Toast.makeText(this,getResources().getString(R.string.imei_empty),Toast.LENGTH_SHORT).show();
        }
        else if (v==qrIv) {
            AcpOptions options = new AcpOptions.Builder()
                    .setPermissions(Manifest.permission.CAMERA)
                    .build();
            // The scanner opens only after the camera permission is granted; a refusal shows a
            // toast instead.
            Acp.getInstance(this).request(options, new AcpListener() {
                @Override
                public void onGranted() {
                    debug("同意");
                    Intent intent = new Intent(AddDeviceActivity.this, QRCodeActivity.class);
                    startActivityForResult(intent, 10006);

                }

                @Override
                public void onDenied(List<String> permissions) {
                    debug("拒绝");
                    Toast.makeText(AddDeviceActivity.this, getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The field is filled only for request code 10006 with the scanner's RESULT_SCAN, and the
        // cursor is moved to the end of the scanned text.
        if (data !=null ) {
            if (requestCode==10006 && resultCode==QRCodeActivity.RESULT_SCAN) {
                String scanResult = data.getStringExtra("result");
                debug("登录扫描结果:"+scanResult);
                imeiEt.setText(scanResult);
                imeiEt.setSelection(scanResult.length());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }



    class AddDeviceAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            // The DAL is created here and read again in onPostExecute, which runs after this
            // method returns, so both use the same instance and its returned state.
            mAddDeviceDAL = new AddDeviceDAL();

            return mAddDeviceDAL.addDevice(mAddDeviceModel);
        }

        @Override
        protected void onPostExecute(String s) {

            debug("result:"+s);
            // "NetworkError" is the sentinel for a failed request; otherwise State_0 means the
            // device was added and closes the screen, State_100 shows the failure message, and any
            // other state only closes the loading dialog.
            if (!"NetworkError".equals(s)) {
                debug("add device:"+mAddDeviceDAL.returnState());

                if (mAddDeviceDAL.returnState() == Constant.State_0){

                    Toast.makeText(AddDeviceActivity.this,getResources().getString(R.string.add_device_success),Toast.LENGTH_SHORT).show();
                    finish();
                } else if (mAddDeviceDAL.returnState() == Constant.State_100) {
                    Toast.makeText(AddDeviceActivity.this,getResources().getString(R.string.add_device_fail),Toast.LENGTH_SHORT).show();
                    debug("设备不存在");
                }


                progressDialog.dismiss();

            }
            else  {
                progressDialog.dismiss();
                Toast.makeText(AddDeviceActivity.this,R.string.app_NetworkError,Toast.LENGTH_SHORT).show();
            }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }




    /**
     * Logs under TAG only while isDebug is set.
     */
    private void debug(String str) {
        if (isDebug)
            Log.i(TAG,str);
    }

}
