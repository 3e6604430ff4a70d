/*
 * Shows the installed version name and, when the check row is tapped, runs a version check through
 * VesionUpdate, whose isNewVersion callback shows a dialog. A confirmed update downloads an APK to
 * a fixed path on external storage while a progress dialog shows the percentage. The archive is
 * then checked for the same signing certificates as the running app and handed to the package
 * installer through a view intent. The download handler is shared by downloadApkFile, the progress
 * dialog's dismiss listener and onDestroy, so any of them can cancel it. onConfirmClick only
 * downloads after a version-check result has set loadUrl.
 */
package com.SylaLia;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalriNex.ConfirmDialog;
import com.CalriNex.ProgressDialog;
import com.EvvoNix.CheckVersionDAL;
import com.RalveTra.AppManager;
import com.RalveTra.FileOperaUtils;
import com.RalveTra.SysApplication;
import com.RalveTra.VersionUtils;
import com.Thinkrace_Car_Machine_VersionUpdate.VesionUpdate;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evverix.ecar.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class AboutActivity extends BaseActivity  implements  ConfirmDialog.ConfirmDialogOnClick, VesionUpdate.IVersionUpate {

    private boolean isDebug =true;
    private  String TAG = "AboutActivity";

    private LinearLayout checkVersionLlyt;
    private TextView versionTv;
    private CheckVersionDAL mCheckVersionDAL;
    private ConfirmDialog mConfirmDialog;
    private  ProgressDialog mProgressDialog;
    private HttpUtils mHttpUtils;
    /**
     * Handle of the running download, or null when none; it is cancelled and cleared before a new
     * download starts and whenever the progress dialog closes.
     */
    private HttpHandler mHttpHandler;
    private  DecimalFormat mDecimalFormat;
    private  String currentVersion = "";

    /**
     * Target file for downloads; it stays null when external storage is not mounted at creation,
     * and then onConfirmClick refuses to download.
     */
    private String loadPath=null;
    /**
     * Download address parsed from a version-check result; null until such a result has been
     * parsed.
     */
    private   String loadUrl=null;

    private VesionUpdate mVesionUpdate;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseActivity.onCreate looks up the title
        // bar views in it.
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);
        //初始化版本更新
        mVesionUpdate = new VesionUpdate(this);
        mVesionUpdate.setCallback(this);
        checkVersionLlyt = (LinearLayout)findViewById(R.id.check_new_version_llyt);
        checkVersionLlyt.setOnClickListener(this);
        versionTv = (TextView)findViewById(R.id.version_tv);
        mCheckVersionDAL = new CheckVersionDAL();

        mHttpUtils = new HttpUtils();
        currentVersion = getVersionName();
        versionTv.setText("Version " +currentVersion);
        mConfirmDialog =   new ConfirmDialog(this,getResources().getString(R.string.tips),getResources().getString(R.string.version_tips),getResources().getString(R.string.app_Confirm),R.style.dialog);
        mProgressDialog =new ProgressDialog(this,R.style.dialog);
        // Closing the progress dialog, by the user or by code, aborts any running download and
        // resets the shown progress to 0, so the next download starts from a clean display.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (mHttpHandler!=null) {
                    mHttpHandler.cancel();
                    mHttpHandler=null;
                }
                mProgressDialog.setProgress("0");
            }
        });



        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            loadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"zhichexing"+File.separator+"zhichexing"+".apk";
            debug("loadPath:"+loadPath);
        }

        // Progress is shown with at least two integer digits and one decimal, for example 5 of 100
        // bytes gives "05.0".
        mDecimalFormat = new DecimalFormat("00.0");


        //检查读写权限
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);

        }
    }


    /**
     * Starts the download only when both the target path and the parsed address are known;
     * otherwise the user sees the load-failure message.
     */
    @Override
    public void onConfirmClick(ConfirmDialog confirmDialog) {


        if (loadPath!=null && loadUrl!=null) {

            downloadApkFile(loadUrl);

        }
        else
            Toast.makeText(this,getResources().getString(R.string.loading_fail),Toast.LENGTH_SHORT).show();

    }

    /**
     * Callback from VesionUpdate; posting to the UI thread keeps the dialog work there whatever
     * thread reports the result, and an already visible dialog is not shown twice.
     */
    @Override
    public void isNewVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mConfirmDialog.isShowing()) {
                    mConfirmDialog.show();
                    mConfirmDialog.setCancelBt(false);
                }
            }
        });


    }


    /**
     * Fetches the version string off the UI thread and decides in onPostExecute which dialog to
     * show.
     */
    class CheckVersionAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            return  mCheckVersionDAL.checkVersion();
        }

        @Override
        protected void onPostExecute(String s) {

            // "NetworkError" and "No HTTP" are sentinel results: the first shows a toast, the
            // second shows mConfirmDialog just as when no newer version exists.
            if (!"NetworkError".equals(s)) {
                if (s.equals("No HTTP")) {
                    debug("no http");
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                        mConfirmDialog.setCancelBt(false);
                    }

                }
                else {
                    String versionInfo = s;
                    debug("versionInfo 1:"+versionInfo);
                    try {

                        // The result is expected as a name and a download address separated by a
                        // comma, with the version at characters 1 to 5 after the first underscore
                        // of the name; for example "x_v1.2.3" splits to "v1.2.3" and substring(1,
                        // 6) gives "1.2.3". A shorter or differently shaped string throws, and the
                        // catch below only prints it.
                        String[] data = versionInfo.split("\\,");
                        String version = data[0].split("\\_")[1].substring(1, 6).trim();
                        loadUrl = data[1];
                        debug("version:" + version);
                        debug("loadUrl:" + loadUrl);

                        // A positive comparison means the server version is newer, so a separate
                        // update dialog is shown whose confirm button leads to onConfirmClick.
                        if (VersionUtils.versionComparison(version, currentVersion) > 0) {

                            ConfirmDialog dialog = new ConfirmDialog(AboutActivity.this, getResources().getString(R.string.tips), getResources().getString(R.string.new_version) + ": " + version, getResources().getString(R.string.update), R.style.dialog);
                            dialog.show();
                            dialog.setOnClick(AboutActivity.this);
                        } else {

                            if (!mConfirmDialog.isShowing()) {
                                mConfirmDialog.show();
                                mConfirmDialog.setCancelBt(false);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else
                Toast.makeText(AboutActivity.this,getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();



        }
    }

    /**
     * Removes the old file and stops any running download first so the new file is written from
     * scratch, then streams to loadPath while updating the progress dialog; a null or blank
     * address does nothing.
     */
    private void downloadApkFile(final String http) {
        debug("downloadFile http:" + http);
        if (http!=null && !http.trim().equals("")) {
            debug("downloadFile http2:" + http);

            FileOperaUtils.deleteFile(loadPath);//下载之前先删除之前下载的文件

            if (mHttpHandler!=null) {
                mHttpHandler.cancel();//下载之前先取消之前的下载
                mHttpHandler = null;
            }
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
            mHttpHandler = mHttpUtils.download(http, loadPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    debug("onStart");

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    debug("onSuccess");

                    // Dismissing here also fires the dismiss listener, which clears mHttpHandler
                    // before the archive is checked and opened.
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    openFile(loadPath);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    debug("onLoading total:" + total);
                    debug("onLoading current:" + current);

                    // Percentage of bytes received, for example 512 of 2048 gives "25.0".
                    mProgressDialog.setProgress(mDecimalFormat.format(100.0 * current / total));
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure is only logged; the progress dialog stays open until the user
                    // closes it, which also cancels the handler.
                    debug("onFailure msg:" + msg);
                }
            });
        }
    }
    /**
     * Installs only an existing file that passes hasSameSignature; a mismatched archive is deleted
     * and the user sees the load-failure message.
     */
    private void openFile(String path) {

        if (path != null && !path.equals("")) {

            File mFile = new File(path);
            if (mFile.exists()) {

                if (!hasSameSignature(path)) {
                    FileOperaUtils.deleteFile(path);
                    Toast.makeText(this,getResources().getString(R.string.loading_fail),Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                //指定Intent的数据类型, 必须是 MIME TYPE
                intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
                startActivity(intent);
            }

        }

    }

    /**
     * Compares the signing certificates of the downloaded archive with those of the installed app.
     * An unreadable archive, missing or empty signature arrays, or a failed lookup of the app's
     * own package all yield false, so openFile deletes such a file instead of opening it.
     */
    private boolean hasSameSignature(String path) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // Arrays.equals needs the same certificates in the same order; a different count or
            // order counts as a mismatch.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * <p>获取当前版本号</p>
     */
    private String getVersionName()
    {
        // Returns an empty string when the package lookup fails; a null versionName becomes the
        // text "null" through the concatenation.
        String versionName = "";
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(),0);
            versionName = pi.versionName+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }



    @Override
    public void onClick(View v) {
        // The base handler covers the back row and right icon; the check row starts VesionUpdate,
        // which reports back through isNewVersion.
        super.onClick(v);

        if (v==checkVersionLlyt) {
            mVesionUpdate.update();
        }
    }



    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.title_activity_about);
    }


    @Override
    protected void onClickForRightIv() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The about-active flag in SysApplication is true from resume until stop.
        SysApplication.getInstance().setAboutActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();

        SysApplication.getInstance().setAboutActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
        // A download still running is cancelled with the screen, and its dialog closed.
        if (mHttpHandler!=null) {
            mHttpHandler.cancel();
        }
        mProgressDialog.dismiss();
        // The VesionUpdate helper's own download is cancelled as well.
        mVesionUpdate.cancelDownload();
    }




    /**
     * Logs under TAG only while isDebug is set.
     */
    private void debug(String str) {
        if (isDebug)
            Log.i(TAG,str);
    }
}
