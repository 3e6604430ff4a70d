/*
 * Drives the login screen: fields are prefilled from SharedPreferences, and an accepted login
 * click copies the trimmed inputs into loginModel and starts a fresh AsyncLogin behind a
 * cancellable loading dialog. AsyncLogin calls LoginDAL off the main thread, then branches on the
 * returned string and loginDAL.returnState(). On success it stores the user info, token and
 * password, sets the JPush alias, and opens either SafeInfoDetailActivity (first login for that
 * username) or a home screen after storage permission. Other taps open registration or password
 * recovery, or open the QR scanner after camera permission, and its result fills the account
 * field.
 */
package com.SylaLia;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.EvvoNix.LoginDAL;
import com.QuavaTia.LoginModel;
import com.QuavaTia.LoginUserInfoModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.OtherUtils;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.evverix.ecar.R;

import java.util.List;
import java.util.concurrent.Executors;

public class LoginActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {
	private TextView registerTv;//注册
	private Button register_bt;
	private final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * When false, debug() writes nothing to the log.
	 */
	private boolean isDebug = true;//日志输出
	private Context context;//上下文
	private EditText Login_EMail;// 邮箱
	private EditText Login_Password;// 密码
	private Button Login_LoginBtn;// 登录按钮
	private CheckBox rememberPwdChk;// 密码复选框
	private TextView forgetPwdTv;// 忘记密码
	private ImageView qrIv;// 二维码扫描

	/**
	 * Overwritten from the two input fields on each accepted click, before the task starts, and
	 * read by doInBackground.
	 */
	private LoginModel loginModel;// 登录信息实体类
	private LoginDAL loginDAL;// 登录Logic
	private Dialog progressDialog;// 登录等待对话框
	/**
	 * A new instance is made for every attempt because an AsyncTask can execute only once; the
	 * dialog's cancel listener reads this field at cancel time, so it cancels the latest attempt.
	 */
	private AsyncLogin asyncLogin;// 异步登录类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		// Paired with finishActivity in onDestroy.
		AppManager.getAppManager().addActivity(this);

		context = this;
		loginModel = new LoginModel();
		loginDAL = new LoginDAL();
		asyncLogin = new AsyncLogin();
		getView();
		// Must run after getView, because it writes into the EditText fields that getView looks
		// up.
		LoadLoginInformation();
	}

	private void getView() {
		// 二维码扫描
		qrIv = (ImageView) findViewById(R.id.sq_iv);
		qrIv.setOnClickListener(this);

		// 密码复选框
		rememberPwdChk = (CheckBox) findViewById(R.id.remember_pwd_chk);
		rememberPwdChk.setOnCheckedChangeListener(this);

		registerTv = (TextView) findViewById(R.id.register_tv);
		forgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);

		registerTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);

		// 获取保存在SharedPreferences中的记住密码的状态
		if (SharedPreferencesUtils.getRememberPwdState(this)) {
			rememberPwdChk.setChecked(true);
		} else {
			rememberPwdChk.setChecked(false);
		}

		// This first dialog is not shown here; each accepted click builds and shows a new one, and
		// onPostExecute dismisses whichever is current.
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.Login_Loding));
		progressDialog.setCancelable(true);

		// A cancelled AsyncTask does not run onPostExecute, so cancelling the dialog skips all the
		// saving and navigation there.
		final DialogInterface.OnCancelListener cancelLogin = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				if (asyncLogin != null) {
					asyncLogin.cancel(true);
				}
			}
		};
		progressDialog.setOnCancelListener(cancelLogin);

		Login_EMail = (EditText) findViewById(R.id.Login_EMail);// 邮箱
		Login_Password = (EditText) findViewById(R.id.Login_Password);// 密码
		Login_LoginBtn = (Button) findViewById(R.id.Login_LoginBtn);// 登录按钮

		Login_LoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断账号是否为空
				if ("".equals(Login_EMail.getText().toString().trim())) {
					Toast.makeText(context, R.string.Login_Account_Empty,
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(Login_Password.getText().toString().trim())) {
					Toast.makeText(context, R.string.Login_Password_Empty,
							Toast.LENGTH_SHORT).show();
				} else {
					// With a Chinese language setting the login starts directly; otherwise it
					// needs Google Play services and only shows a message when they are missing.
					// Both branches then run the same steps.
					if(ToolsClass.getLanguage().equals("zh")){//中文环境，先默认好了
						loginModel.Username = Login_EMail.getText().toString()
								.trim();
						loginModel.Password = Login_Password.getText()
								.toString().trim();
						// The untrimmed account is saved before the server answers, so it is
						// prefilled next time even if this login fails.
						SharedPreferencesUtils.saveLoginAccount(context, Login_EMail.getText().toString());
						asyncLogin = new AsyncLogin();
						// Each attempt runs on a newly created cached thread pool.
						asyncLogin.executeOnExecutor(Executors.newCachedThreadPool());

						progressDialog = new ToolsClass().createLoadingDialog(
								context,
								context.getResources().getString(
										R.string.Login_Loding));
						// Each new dialog is cancelled like the first one.
						progressDialog.setCancelable(true);
						progressDialog.setOnCancelListener(cancelLogin);
						progressDialog.show();
					}else {
						if(OtherUtils.isGooglePlayServiceAvailable(context)){
							loginModel.Username = Login_EMail.getText().toString()
									.trim();
							loginModel.Password = Login_Password.getText()
									.toString().trim();
							SharedPreferencesUtils.saveLoginAccount(context, Login_EMail.getText().toString());
							asyncLogin = new AsyncLogin();
							asyncLogin.executeOnExecutor(Executors.newCachedThreadPool());

							progressDialog = new ToolsClass().createLoadingDialog(
									context,
									context.getResources().getString(
											R.string.Login_Loding));
							// Each new dialog is cancelled like the first one.
							progressDialog.setCancelable(true);
							progressDialog.setOnCancelListener(cancelLogin);
							progressDialog.show();
						}else {
							Toast.makeText(context, getString(R.string.no_google_play_services), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		register_bt=(Button) findViewById(R.id.register_bt);
		register_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToolsClass.startNewActivity(context, RegisterActivity.class);
			}
		});

	}

	// 加载登录信息
	public void LoadLoginInformation() {
		Login_EMail.setText(SharedPreferencesUtils.getLoginAccount(context));
		// 如果邮箱保存的邮箱信息不为空，则光标移动到最后
		if (!SharedPreferencesUtils.getLoginAccount(context).trim().equals("")) {
			Login_EMail.setSelection(SharedPreferencesUtils
					.getLoginAccount(context).length());
		}
		// Only the remember state decides whether the password is restored; the password itself is
		// saved on every successful login.
		if (SharedPreferencesUtils.getRememberPwdState(this)) {
			Login_Password
					.setText(SharedPreferencesUtils.getLoginPassword(context));
		} else {
			Login_Password.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == forgetPwdTv) {
			ToolsClass.startNewActivity(context, FindPwdActivity.class);
		} else if (v == registerTv) {
			ToolsClass.startNewActivity(context, RegisterActivity.class);
		} else if (v == qrIv) {

			// The scanner opens only once the camera permission is granted; request code 10003 is
			// the one matched in onActivityResult.
			Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),
					new AcpListener() {
						@Override
						public void onGranted() {
							debug("同意");
							Intent intent=new Intent(context,QRCodeActivity.class);
							startActivityForResult(intent, 10003);
						}

						@Override
						public void onDenied(List<String> permissions) {
							debug("拒绝");
							Toast.makeText(context, getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			// Only a scanner result with RESULT_SCAN is used: its "result" text replaces the
			// account and the cursor moves to its end.
			if (requestCode == 10003 && resultCode==QRCodeActivity.RESULT_SCAN) {
				String result= data.getStringExtra("result");
				debug("登录扫描结果:"+result);
				Login_EMail.setText(result);
                Login_EMail.setSelection(result.length());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is written immediately, so the choice persists even if the user never logs
		// in.
		if (buttonView == rememberPwdChk) {
			if (isChecked) {
				SharedPreferencesUtils.saveRememberPwdState(this, true);
			} else {
				SharedPreferencesUtils.saveRememberPwdState(this, false);
			}
		}

	}

	class AsyncLogin extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The shared field is replaced here and onPostExecute reads returnState and the user
			// info from it, so the results come from the instance that made this call.
			loginDAL = new LoginDAL();
			return loginDAL.Login(loginModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络错误
			if ("NetworkError".equals(result)) {
				Toast.makeText(context, R.string.app_NetworkError,
						Toast.LENGTH_SHORT).show();
			}
			// 登录成功
			else if (loginDAL.returnState() == Constant.State_0) {
				try {

					LoginUserInfoModel loginUserInfoModel = loginDAL
							.returnLoginUserInfoModel();

					// State_0 alone is not enough: a null Result still counts as a failure and
					// clears the login-success flag.
					if (loginUserInfoModel.Result == null) {
						SharedPreferencesUtils.saveLoginSuccess(context, false);
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.Login_Failure),
								Toast.LENGTH_SHORT).show();
					} else {
						SharedPreferencesUtils.saveUserName(context,
								loginUserInfoModel.Result.Username);
						SharedPreferencesUtils.saveRealName(context,
								loginUserInfoModel.Result.RealName);
						SharedPreferencesUtils.saveOrgName(context,
								loginUserInfoModel.Result.OrgName);
						// The org is stored both as the user's org and as the current selection;
						// PacketActivity overwrites the selection when a node is picked.
						SharedPreferencesUtils.saveCurSelectOrgName(context,
								loginUserInfoModel.Result.OrgName);
						SharedPreferencesUtils.saveCurSelectOrgId(context,
								loginUserInfoModel.Result.OrgId);
						SharedPreferencesUtils.saveAccessToken(context,
								loginUserInfoModel.Result.Token);
						SharedPreferencesUtils.saveUserID(context,
								loginUserInfoModel.Result.getUserId());

						//登录成功后
						JPushInterface.setAlias(getApplicationContext(), 1000, loginUserInfoModel.Result.getUserId());

						SharedPreferencesUtils.saveLoginSuccess(context, true);
						SharedPreferencesUtils.saveLoginType(context, Constant.LoginType_User);
						// Stored on every success regardless of the checkbox; LoadLoginInformation
						// decides later whether to show it.
						SharedPreferencesUtils.saveLoginPassword(context, loginModel.Password);
						Log.e("qob","Token saved");

						// 登录成功后，检查是否是第一次用某帐号登录.
						if (SharedPreferencesUtils.getFirstLoginUserName(
								context, loginUserInfoModel.Result.Username)
								.length() < 2) {

							SharedPreferencesUtils.saveFirstLoginWithUserName(
									context, loginUserInfoModel.Result.Username);

							// 转到安全设置
							Intent intent = new Intent(context,
									SafeInfoDetailActivity.class);

							intent.putExtra("SafeInfoShowTypeKey", 1);

							context.startActivity(intent);

							progressDialog.dismiss();
							finish();
							return;
						} else {

							// On later logins the home screen opens only after storage permission
							// is granted; a denial shows a message and leaves this screen open,
							// with the login data already saved.
							Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
									new AcpListener() {
										@Override
										public void onGranted() {
											debug("同意");
											// A Chinese language setting opens HomeMainActivity,
											// any other opens GoogleMapHomeMainActivity; either
											// way this screen finishes.
											if(ToolsClass.getLanguage().equals("zh")){
												ToolsClass.startNewActivity(context,
														HomeMainActivity.class);
											}else {
												ToolsClass.startNewActivity(context,
														GoogleMapHomeMainActivity.class);
											}
											finish();
										}

										@Override
										public void onDenied(List<String> permissions) {
											debug("拒绝");
											Toast.makeText(context, getString(R.string.no_storage_permission), Toast.LENGTH_SHORT).show();
										}
									});
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 账号不存在
			else if (loginDAL.returnState() == Constant.State_1000) {
				SharedPreferencesUtils.saveLoginSuccess(context, false);
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Login_AccountDoesNotExist),
						Toast.LENGTH_SHORT).show();
			}
			// 登录失败
			else {
				// Every failure branch clears the login-success flag before showing its message.
				SharedPreferencesUtils.saveLoginSuccess(context, false);
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Login_Failure), Toast.LENGTH_SHORT)
						.show();
			}
			// This runs for every outcome except the first-login path, which dismisses the dialog
			// itself and returns early after finish().
			progressDialog.dismiss();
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
	public void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Walks all running services reported by ActivityManager and returns true at the first whose
	 * class name equals serviceClass's name, false if none match.
	 */
	private boolean isServiceRunning(Context context, Class serviceClass) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
			if (serviceClass.getName().equals(
					runningServiceInfo.service.getClassName())) {
				isRunning = true;
				return isRunning;
			}
		}
		return isRunning;
	}

	private void debug(String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}

}
