/*
 * Shows the details of the device whose number is stored in shared preferences, and lets the user
 * rename it and link it to another vehicle. onCreate builds the request models and binds the views
 * through getView, then starts AsyncGetDeviceInfoDAL behind the loading dialog. Its onPostExecute
 * fills the screen through setView and seeds setEditDeviceModel.VehicleId. Picking a car in
 * GroupCarsActivity overwrites the plate, contact and VehicleId. The confirm button then sends the
 * edit with AsyncEditDeviceDAL, which caches a display name in preferences on success; both tasks
 * share progressDialog.
 */
package com.SylaLia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EvvoNix.EditDeviceDAL;
import com.EvvoNix.GetDeviceInfoDAL;
import com.QuavaTia.GetDeviceInfoReturnModel;
import com.QuavaTia.SetDeviceInfoModel;
import com.QuavaTia.SetEditDeviceModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

public class DeviceDetailsActivity extends BaseActivity {

    /**
     * Holds the activity itself; listeners and tasks use it for preferences, toasts and intents.
     */
    private Context context;
    /**
     * One loading dialog shared by both tasks: it is shown before each task starts and dismissed
     * in each onPostExecute.
     */
    private Dialog progressDialog;

    private Button confirmBt;//确定按钮

    private EditText DeviceName_EditText;//设备名称
    private TextView Imei_TextView;//设备Imei
    private TextView Model_TextView;//设备modle
    private TextView Devicedetails_CarNo;//车牌号
    private TextView Linkman_EditText;//联系人
    private TextView Phone_EditText;//联系号码
    private TextView ICCID_TV;

    /**
     * Request for the fetch; only DeviceNumber is filled in.
     */
    private SetDeviceInfoModel setDeviceInfoModel;//发送数据Model
    private GetDeviceInfoDAL getDeviceInfoDAL;//获取数据
    private AsyncGetDeviceInfoDAL asyncGetDeviceInfoDAL;//获取数据
    /**
     * Replaced by the DAL's model when a fetch succeeds; setView reads its Result.
     */
    private GetDeviceInfoReturnModel getDeviceInfoReturnModel;//返回数据

    /**
     * Edit request built up over time: VehicleId comes from the fetch or the car picker, while
     * DeviceNumber and DeviceName are set when confirm is tapped.
     */
    private SetEditDeviceModel setEditDeviceModel;
    private EditDeviceDAL editDeviceDAL;
    private AsyncEditDeviceDAL asyncEditDeviceDAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.devicedetails_view);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        context = DeviceDetailsActivity.this;

        setDeviceInfoModel = new SetDeviceInfoModel();
        setDeviceInfoModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(DeviceDetailsActivity.this);
        getDeviceInfoDAL = new GetDeviceInfoDAL();
        asyncGetDeviceInfoDAL = new AsyncGetDeviceInfoDAL();
        getDeviceInfoReturnModel = new GetDeviceInfoReturnModel();

        setEditDeviceModel = new SetEditDeviceModel();
        editDeviceDAL = new EditDeviceDAL();
        asyncEditDeviceDAL = new AsyncEditDeviceDAL();

        // Must run before the task starts, because progressDialog.show() below and the task's
        // onPostExecute use the dialog and views created here.
        getView();

        // A fresh task is made for each run because an AsyncTask instance executes only once; the
        // confirm handler does the same for the edit task.
        asyncGetDeviceInfoDAL = new AsyncGetDeviceInfoDAL();
        asyncGetDeviceInfoDAL.executeOnExecutor(Executors.newCachedThreadPool());
        progressDialog.show();
    }

    // 获取控件
    private void getView() {
        progressDialog = new ToolsClass().createLoadingDialog(DeviceDetailsActivity.this,
                DeviceDetailsActivity.this.getResources().getString(R.string.app_Loding));
        // Back press cancels the dialog, which fires the cancel listener below.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (asyncGetDeviceInfoDAL != null) {
                    // A cancelled AsyncTask skips onPostExecute, so setView does not run; the
                    // dialog is already gone through the cancel.
                    asyncGetDeviceInfoDAL.cancel(true);
                }
            }
        });

        confirmBt = (Button) findViewById(R.id.confirm_bt);
        confirmBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built at tap time from the current text; VehicleId keeps whatever the fetch or
                // the picker set last.
                setEditDeviceModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(context);
                setEditDeviceModel.DeviceName = DeviceName_EditText.getText().toString();
                progressDialog.show();
                asyncEditDeviceDAL = new AsyncEditDeviceDAL();
                asyncEditDeviceDAL.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });

        Devicedetails_CarNo = (TextView) findViewById(R.id.Devicedetails_CarNo_et);
        DeviceName_EditText = (EditText) findViewById(R.id.device_name_et);

        Linkman_EditText = (TextView) findViewById(R.id.Linkman_EditText);
        Phone_EditText = (TextView) findViewById(R.id.Phone_EditText);
        Imei_TextView = (TextView) findViewById(R.id.device_imei_tv);
        ICCID_TV = (TextView) findViewById(R.id.device_iccid_tv);
        Model_TextView = (TextView) findViewById(R.id.device_model_tv);
    }

    // 填充总界面数据
    private void setView() {

        DeviceName_EditText.setText(getDeviceInfoReturnModel.Result.DeviceName);
        // Places the cursor after the loaded name.
        DeviceName_EditText.setSelection(getDeviceInfoReturnModel.Result.DeviceName.length());
        DeviceName_EditText.requestFocus();


        Imei_TextView.setText(getDeviceInfoReturnModel.Result.DeviceNumber);
        Devicedetails_CarNo.setText(getDeviceInfoReturnModel.Result.PlateNo);

        Linkman_EditText.setText(getDeviceInfoReturnModel.Result.Owner);
        Phone_EditText.setText(getDeviceInfoReturnModel.Result.Phone);
        Model_TextView.setText(getDeviceInfoReturnModel.Result.ModelName);

        ICCID_TV.setText(getDeviceInfoReturnModel.Result.ICCID);

    }

    @Override
    protected void onClickForRightIv() {
    }

    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Opens the car picker with request code 1000; its answer is handled in onActivityResult.
     */
    public void onCarNoClick(View v) {
        Intent intent = new Intent(context, GroupCarsActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1001 for request 1000 is applied; any other result leaves the screen
        // unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            String tCarPlateNo = data.getStringExtra("carPlateNo");
            String tCarOwnName = data.getStringExtra("carOwnName");
            String tCarOwnPhone = data.getStringExtra("carOwnPhone");
            String tVehicleId = data.getStringExtra("VehicleId");
            Log.e("qob", tCarPlateNo + " " + tCarOwnName + " " + tCarOwnPhone + " tVehicleId: " + tVehicleId);
            Devicedetails_CarNo.setText(tCarPlateNo);
            Linkman_EditText.setText(tCarOwnName);
            Phone_EditText.setText(tCarOwnPhone);
            // The picked vehicle is only sent to the server on the next confirm tap.
            setEditDeviceModel.VehicleId = tVehicleId;
            return;
        }

    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.DeviceDetails_title);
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
        // Counterpart of addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    class AsyncGetDeviceInfoDAL extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // A new DAL is made per run, so returnState reflects this call only.
            getDeviceInfoDAL = new GetDeviceInfoDAL();
            return getDeviceInfoDAL.GetDeviceInfo(setDeviceInfoModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // The DAL's "NetworkError" result shows a toast. Otherwise a state other than
            // Constant.State_0 leaves the fields empty without a message.
            if (!result.equals("NetworkError")) {
                if (getDeviceInfoDAL.returnState() == Constant.State_0) {
                    getDeviceInfoReturnModel = getDeviceInfoDAL.returnGetDeviceInfoReturnModel();
                    // Seeds the edit request so that confirming without picking a car keeps the
                    // current vehicle.
                    setEditDeviceModel.VehicleId = getDeviceInfoReturnModel.Result.VehicleId;
                    SharedPreferencesUtils.saveDeviceName(context, getDeviceInfoReturnModel.Result.DeviceName);
                    setView();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT)
                        .show();
            }
            // Dismissed on every path, including failure.
            progressDialog.dismiss();
        }
    }

    class AsyncEditDeviceDAL extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... params) {
            editDeviceDAL = new EditDeviceDAL();
            return editDeviceDAL.EditDevice(setEditDeviceModel);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("NetworkError")) {
                if (editDeviceDAL.returnState() == Constant.State_0) {

                    String tCarNoStr = Devicedetails_CarNo.getText().toString();
                    String tDevImei = Imei_TextView.getText().toString();


                    // When both plate and IMEI are shown, the cached name is plate + "-" + the
                    // IMEI's last three characters, e.g. "A12345" and "864123456789012" give
                    // "A12345-012". Otherwise the typed name is cached.
                    if (tCarNoStr != null && tCarNoStr.length() > 0 && tDevImei != null && tDevImei.length() > 0) {
                        String newDeviceName = String.format("%s-%s", tCarNoStr, tDevImei.substring(tDevImei.length() - 3));
                        SharedPreferencesUtils.saveDeviceName(context, newDeviceName);
                        Log.e("qob", "newDeviceName: " + newDeviceName);
                    } else {
                        SharedPreferencesUtils.saveDeviceName(context, DeviceName_EditText.getText().toString());
                    }


                    Toast.makeText(context, context.getResources().getString(R.string.app_SaveSuccess), Toast.LENGTH_SHORT).show();
                } else {
                    // The server answered but did not report Constant.State_0.
                    Toast.makeText(context, context.getResources().getString(R.string.settings_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

}
