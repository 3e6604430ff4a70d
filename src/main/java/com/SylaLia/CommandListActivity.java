/*
 * Shows the commands available for the selected device in a list, with a settings panel for the
 * chosen command below it. On creation the activity reads the stored device number. If that number
 * is longer than one character, it starts CmdAsync on a background executor to fetch the command
 * list through SelectCmdDAL. On a successful fetch, onPostExecute stores the list in Items, gives
 * it to the adapter and opens the panel for the first command. Later taps go through onItemClick,
 * which replaces the panel. Both paths pick the panel by comparing CmdKey against the same fixed
 * set of codes, so a new command type must be added to both chains to appear on load and on tap.
 */
package com.SylaLia;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SybeLia.CommandListAdapter;
import com.EvvoNix.SelectCmdDAL;
import com.QuavaTia.CmdListReturnModel;
import com.QuavaTia.CmdReturnModel;
import com.QuavaTia.SetCommandModel;
import com.NorroRen.CommandView.AgpsDomainPortLinearLayout;
import com.NorroRen.CommandView.AllSmsReviceSwitchLinearLayout;
import com.NorroRen.CommandView.AntiTamperLinearLayout;
import com.NorroRen.CommandView.AutonProtectSwitchLinearLayout;
import com.NorroRen.CommandView.DisarmLinearLayout;
import com.NorroRen.CommandView.EditTextLinearLayout;
import com.NorroRen.CommandView.ExceedSpeedLinearLayout;
import com.NorroRen.CommandView.FactoryDefaultLinearLayout;
import com.NorroRen.CommandView.FamilyNumberLinearLayout;
import com.NorroRen.CommandView.GsensorLinearLayout;
import com.NorroRen.CommandView.HeartPackageLinearLayout;
import com.NorroRen.CommandView.LanguageLinearLayout;
import com.NorroRen.CommandView.OilInterruptLinearLayout;
import com.NorroRen.CommandView.OpenListenLinearLayout;
import com.NorroRen.CommandView.RebootLinearLayout;
import com.NorroRen.CommandView.SendTextLinearLayout;
import com.NorroRen.CommandView.SmsAlarmLinearLayout;
import com.NorroRen.CommandView.SosDeleteLinearLayout;
import com.NorroRen.CommandView.SosLinearLayout;
import com.NorroRen.CommandView.StaticSpeedLinearLayout;
import com.NorroRen.CommandView.TimingProtectedLinearLayout;
import com.NorroRen.CommandView.UploadTimeInternalLinearLayout;
import com.NorroRen.CommandView.VibrateAlarmLinearLayout;
import com.NorroRen.CommandView.WorkModelLinearLayout;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as the list's item click listener, so a tap on a command row builds that command's panel
 * into contentLlyt.
 */
public class CommandListActivity extends Activity implements
		android.widget.AdapterView.OnItemClickListener {
	private Context context;
	private boolean isDebug = true;
	private String TAG = "CommandListActivity";
	private ImageView backIv;
	private TextView titleTv;
	private ListView listView;
	/**
	 * Panel container: onItemClick empties it before adding, while the first load in onPostExecute
	 * adds to it without clearing.
	 */
	private LinearLayout contentLlyt;

	private CommandListAdapter mCommandListAdapter;
	/** 选择命令类 */
	private SelectCmdDAL mSelectCmdDAL;
	/**
	 * Fetch task for the command list; it writes mSelectCmdDAL on the worker thread, and
	 * onPostExecute reads that same field afterwards on the main thread.
	 */
	private CmdAsync mCmdAsync;
	/**
	 * Command list from the server, unset until a fetch returns State_0; both the adapter and
	 * onItemClick index into it by list position.
	 */
	private List<CmdReturnModel> Items;
	/**
	 * 当前选中的项
	 */
	private int currentItem = 0;

	private CmdListReturnModel mCmdListReturnModel;
	/**
	 * Request passed to SelectCmdDAL; it is only built when a device number is stored, and only
	 * DeviceNumber is filled in.
	 */
	private SetCommandModel setCommandModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_command_list);
		context = this;
		// Registers with AppManager; onDestroy passes the same activity to AppManager's
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		backIv = (ImageView) findViewById(R.id.back);
		titleTv = (TextView) findViewById(com.mylhyl.acp.R.id.title);
		titleTv.setText(getResources().getString(R.string.command_title));
		listView = (ListView) findViewById(R.id.command_lv);
		contentLlyt = (LinearLayout) findViewById(R.id.command_content_llyt);

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Items is still unset here; the adapter receives the loaded list later through
		// notifyDataSetChanged(Items) in onPostExecute.
		mCommandListAdapter = new CommandListAdapter(this, Items);
		listView.setAdapter(mCommandListAdapter);
		listView.setOnItemClickListener(this);

		// Logs the stored device number at error level under the tag "qob" on every creation.
		Log.e("qob",
				"getDeviceNumber "
						+ SharedPreferencesUtils.getDeviceNumber(this));

		// A number of length one or less counts as no device selected. In that case no fetch runs
		// and only a toast is shown, so Items stays unset and the list gets no rows.
		if (SharedPreferencesUtils.getDeviceNumber(this).length() > 1) {
			setCommandModel = new SetCommandModel();
			setCommandModel.DeviceNumber = SharedPreferencesUtils
					.getDeviceNumber(this);
			// Each creation makes a new cached thread pool for this single task instead of using
			// AsyncTask's default executor.
			mCmdAsync = new CmdAsync();
			mCmdAsync.executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			Toast.makeText(context, getResources()
					.getString(R.string.no_device_selected), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing first keeps one panel visible; without it, each tap would add another panel
		// after the previous one.
		contentLlyt.removeAllViews();

		// Tells the adapter which row was tapped before the panel for it is built.
		mCommandListAdapter.update(position);

		// Picks the panel by CmdKey. The first matching branch wins, and a key with no branch
		// leaves contentLlyt empty after the clear above. The position indexes Items directly,
		// which lines up because the adapter was handed the same list.
		if (Items.get(position).CmdKey.equals("BP11"))// SOS设置
		{
			contentLlyt.addView(new SosLinearLayout(context));
		} else if (Items.get(position).CmdKey.equals("BP77"))// SOS 删除
		{
			contentLlyt.addView(new SosDeleteLinearLayout(context));
		} else if (Items.get(position).CmdKey.equals("0002"))// 监听号码
		{
			contentLlyt.addView(new FamilyNumberLinearLayout(context));
		} else if (Items.get(position).CmdKey.equals("0003"))// GPS数据上传间隔
		{
			// The GPS interval panel gets a label string as its fourth argument; the other
			// upload-interval keys (BP07, WP02, WP03) pass "" there.
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context,
					"0003", getResources().getString(
							R.string.title_gps_upload_time), getResources()
							.getString(
									R.string.gps_data_upload_time_internal_label)));
		}else if (Items.get(position).CmdKey.equals("BP03"))// 断油断电
		{
			// BP03 and BP04 share OilInterruptLinearLayout and differ only in the int argument: 0
			// for BP03 and 1 for BP04.
			contentLlyt.addView(new OilInterruptLinearLayout(context,0));
		}else if (Items.get(position).CmdKey.equals("BP04"))// 恢复供油供电
		{
			contentLlyt.addView(new OilInterruptLinearLayout(context,1));
		}else if(Items.get(position).CmdKey.equals("BP02"))// 撤防
		{
			contentLlyt.addView(new DisarmLinearLayout(context));
		} else if(Items.get(position).CmdKey.equals("BP61"))// 重启设备
		{
			contentLlyt.addView(new RebootLinearLayout(context));
		}  else if(Items.get(position).CmdKey.equals("BP62"))// 恢复出厂设置
		{
			contentLlyt.addView(new FactoryDefaultLinearLayout(context));
		}else if(Items.get(position).CmdKey.equals("0023"))// 开启./关闭远程监听
		{
			contentLlyt.addView(new OpenListenLinearLayout(context));
		}else if (Items.get(position).CmdKey.equals("0038"))// 语音拨号
		{
			// SendTextLinearLayout is reused for 0038, BP78 and BP06. Each call passes its own key
			// string and a title from resources, with "" as the last argument.
			contentLlyt.addView(new SendTextLinearLayout(context, "0038",
					getResources().getString(R.string.title_send_text), ""));
		} else if(Items.get(position).CmdKey.equals("0045"))// 定时保护
		{
			contentLlyt.addView(new TimingProtectedLinearLayout(context));
		} else if(Items.get(position).CmdKey.equals("BP73"))// 短信报警开启/关闭
		{
			contentLlyt.addView(new SmsAlarmLinearLayout(context));
		}  else if(Items.get(position).CmdKey.equals("BP74"))// 超速报警开启/关闭
		{
			contentLlyt.addView(new ExceedSpeedLinearLayout(context));
		}else if(Items.get(position).CmdKey.equals("BP59"))// 设置震动报警 度数
		{
			contentLlyt.addView(new VibrateAlarmLinearLayout(context));
		} else if (Items.get(position).CmdKey.equals("BP78"))// 主控号码
		{
			contentLlyt.addView(new SendTextLinearLayout(context, "BP78",
					getResources().getString(R.string.title_main_control_number), ""));
		}else if (Items.get(position).CmdKey.equals("BP64"))// 域名/端口
		{
			// BP64 and DP05 share AgpsDomainPortLinearLayout and differ by key string and title.
			contentLlyt.addView(new AgpsDomainPortLinearLayout(context, "BP64",
					getResources().getString(R.string.title_domain_port), ""));
		}else if (Items.get(position).CmdKey.equals("BP08"))// 设置语言
		{
			contentLlyt.addView(new LanguageLinearLayout(context));
		} else if (Items.get(position).CmdKey.equals("DP05"))// A-GPS域名/端口
		{
			contentLlyt.addView(new AgpsDomainPortLinearLayout(context, "DP05",
					getResources().getString(R.string.title_agps_doamin_port), ""));
		} else if (Items.get(position).CmdKey.equals("BP06"))// 速度限制
		{
			contentLlyt.addView(new SendTextLinearLayout(context, "BP06",
					getResources().getString(R.string.title_speed_limit), ""));
		} else if (Items.get(position).CmdKey.equals("BP07"))// 数据上传间隔时间
		{
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context,
					"BP07", getResources().getString(
							R.string.title_upload_time), ""));
		} else if(Items.get(position).CmdKey.equals("SD01"))// 设置静态速度
		{
			contentLlyt.addView(new StaticSpeedLinearLayout(context));
		} else if(Items.get(position).CmdKey.equals("DP03"))// 心跳包
		{
			contentLlyt.addView(new HeartPackageLinearLayout(context));
		}else if(Items.get(position).CmdKey.equals("DP04"))// gsensor
		{
			contentLlyt.addView(new GsensorLinearLayout(context));
		}else if(Items.get(position).CmdKey.equals("BP07"))// 上传时间间隔
		{
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context, "BP07",
					getResources().getString(R.string.title_upload_time), ""));
		} else if(Items.get(position).CmdKey.equals("WP12"))// 设置模式
		{
			// WP12 and BP84 share WorkModelLinearLayout; WP12 passes 0 and BP84 passes 1.
			contentLlyt.addView(new WorkModelLinearLayout(context,0));
		} else if(Items.get(position).CmdKey.equals("BP84"))// 打开/关闭出厂模式
		{
			contentLlyt.addView(new WorkModelLinearLayout(context,1));
		} else if(Items.get(position).CmdKey.equals("BP85"))// 防拆报警开启/关闭
		{
			contentLlyt.addView(new AntiTamperLinearLayout(context));
		} else if(Items.get(position).CmdKey.equals("BP88"))// 数据补发时间
		{
			// BP88 uses the generic EditTextLinearLayout with its key and a title from resources.
			contentLlyt.addView(new EditTextLinearLayout(context, "BP88", getResources().getString(R.string.title_data_upload_time), ""));
		}  else if (Items.get(position).CmdKey.equals("WP02"))// 远程唤醒上传数据的时间间隔
		{
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context,
					"WP02", getResources().getString(
							R.string.title_upload_time), ""));
		}  else if (Items.get(position).CmdKey.equals("WP03"))// GPS连续上传数据时间间隔
		{
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context,
					"WP03", getResources().getString(
							R.string.title_upload_time), ""));
		} else if(Items.get(position).CmdKey.equals("WP10"))// 屏蔽/打开所有短信接收开关
		{
			contentLlyt.addView(new AllSmsReviceSwitchLinearLayout(context));
		} else if(Items.get(position).CmdKey.equals("BP07"))// 上传时间间隔
		{
			contentLlyt.addView(new UploadTimeInternalLinearLayout(context, "BP07",
					getResources().getString(R.string.title_upload_time), ""));
		} else if(Items.get(position).CmdKey.equals("2716"))// 智能防拆开启/关闭
		{
			// 2716 is the last key handled; anything after it in the list shows no panel when
			// tapped.
			contentLlyt.addView(new AutonProtectSwitchLinearLayout(context));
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
		// Pairs the addActivity call in onCreate by handing this activity to AppManager's
		// finishActivity.
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 调试开启时输出日志
	 */
	private void debug(String str) {
		// Output depends only on isDebug, which is initialised to true and never changed in this
		// class, so these Log.i lines are always written under TAG.
		if (isDebug) {
			Log.i(TAG, str);
		}
	}

	/**
	 * Runs selectCmd off the main thread, then applies the outcome on the main thread. The String
	 * parameters and progress type go unused.
	 */
	class CmdAsync extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Created on the worker thread and kept in the field so onPostExecute can read the
			// state and parsed list that selectCmd leaves in it.
			mSelectCmdDAL = new SelectCmdDAL();
			debug("setCommandModel:" + setCommandModel);
			// The returned string is only compared with "NetworkError"; any other outcome is taken
			// from returnState().
			return mSelectCmdDAL.selectCmd(setCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// With the literal first, a null result counts as not a network error and goes on to
			// the state checks instead of throwing.
			if (!"NetworkError".equals(result)) {
				debug("mSelectCmdDAL.returnState():"
						+ mSelectCmdDAL.returnState());
				// On State_0, Items is replaced by the parsed Result list, and the first command's
				// panel is opened.
				if (mSelectCmdDAL.returnState() == Constant.State_0) {
					Items = mSelectCmdDAL.returnCmdListReturnModel().Result;
					debug("Items 1:" + Items);

					// A null or empty Result adds no panel and does not notify the adapter, so the
					// list keeps whatever rows it already had.
					if (Items != null && Items.size() > 0) {

						// 设置默认界面
						if (Items.get(0).CmdKey.equals("BP11"))// SOS设置
						{
							contentLlyt.addView(new SosLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("BP77"))// SOS 删除
						{
							contentLlyt
									.addView(new SosDeleteLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("0002"))// 监听号码
						{
							contentLlyt.addView(new FamilyNumberLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("0003"))// GPS数据上传间隔
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "0003", getResources()
													.getString(
															R.string.title_gps_upload_time),
											getResources()
													.getString(
															R.string.gps_data_upload_time_internal_label)));
						} else if (Items.get(0).CmdKey.equals("BP03"))// 断油断电
						{
							contentLlyt.addView(new OilInterruptLinearLayout(
									context, 0));
						} else if (Items.get(0).CmdKey.equals("BP04"))// 恢复供油供电
						{
							contentLlyt.addView(new OilInterruptLinearLayout(
									context, 1));
						} else if (Items.get(0).CmdKey.equals("BP02"))// 撤防
						{
							contentLlyt.addView(new DisarmLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("BP61"))// 重启设备
						{
							contentLlyt.addView(new RebootLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("BP62"))// 恢复出厂设置
						{
							contentLlyt.addView(new FactoryDefaultLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("0023"))// 开启./关闭远程监听
						{
							contentLlyt.addView(new OpenListenLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("0038"))// 语音拨号
						{
							contentLlyt.addView(new SendTextLinearLayout(
									context, "0038", getResources().getString(
											R.string.title_send_text), ""));
						} else if (Items.get(0).CmdKey.equals("0045"))// 定时保护
						{
							contentLlyt.addView(new TimingProtectedLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("BP73"))// 短信报警开启/关闭
						{
							contentLlyt.addView(new SmsAlarmLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("BP74"))// 超速报警开启/关闭
						{
							contentLlyt.addView(new ExceedSpeedLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("BP59"))// 设置震动报警 度数
						{
							contentLlyt.addView(new VibrateAlarmLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("BP78"))// 主控号码
						{
							contentLlyt.addView(new SendTextLinearLayout(
									context, "BP78", getResources().getString(
											R.string.title_main_control_number),
									""));
						} else if (Items.get(0).CmdKey.equals("BP64"))// 域名/端口
						{
							contentLlyt.addView(new AgpsDomainPortLinearLayout(
									context, "BP64", getResources().getString(
											R.string.title_domain_port), ""));
						} else if (Items.get(0).CmdKey.equals("BP08"))// 设置语言
						{
							contentLlyt.addView(new LanguageLinearLayout(
									context));
						} else if (Items.get(0).CmdKey.equals("DP05"))// A-GPS域名/端口
						{
							contentLlyt.addView(new AgpsDomainPortLinearLayout(
									context, "DP05", getResources().getString(
											R.string.title_agps_doamin_port), ""));
						} else if (Items.get(0).CmdKey.equals("BP06"))// 速度限制
						{
							contentLlyt.addView(new SendTextLinearLayout(
									context, "BP06", getResources().getString(
											R.string.title_speed_limit), ""));
						} else if (Items.get(0).CmdKey.equals("BP07"))// 数据上传间隔时间
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "BP07", getResources()
													.getString(
															R.string.title_upload_time),
											""));
						} else if (Items.get(0).CmdKey.equals("SD01"))// 设置静态速度
						{
							contentLlyt
									.addView(new StaticSpeedLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("DP03"))// 心跳包
						{
							contentLlyt
									.addView(new HeartPackageLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("DP04"))// gsensor
						{
							contentLlyt.addView(new GsensorLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("BP07"))// 上传时间间隔
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "BP07", getResources()
													.getString(
															R.string.title_upload_time),
											""));
						} else if (Items.get(0).CmdKey.equals("WP12"))// 设置模式
						{
							contentLlyt
									.addView(new WorkModelLinearLayout(context,0));
						} else if (Items.get(0).CmdKey.equals("BP84"))// 打开/关闭出厂模式
						{
							contentLlyt
									.addView(new WorkModelLinearLayout(context,1));
						} else if (Items.get(0).CmdKey.equals("BP85"))// 防拆报警开启/关闭
						{
							contentLlyt
									.addView(new AntiTamperLinearLayout(context));
						} else if (Items.get(0).CmdKey.equals("BP88"))// 数据补发时间
						{
							contentLlyt
									.addView(new EditTextLinearLayout(context,
											"BP88", getResources().getString(
													R.string.title_data_upload_time),
											""));
						} else if (Items.get(0).CmdKey.equals("WP02"))// 远程唤醒上传数据的时间间隔
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "WP02", getResources()
													.getString(
															R.string.title_upload_time),
											""));
						} else if (Items.get(0).CmdKey.equals("WP03"))// GPS连续上传数据时间间隔
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "WP03", getResources()
													.getString(
															R.string.title_upload_time),
											""));
						} else if (Items.get(0).CmdKey.equals("WP10"))// 屏蔽所有短信开关
						{
							contentLlyt
									.addView(new AllSmsReviceSwitchLinearLayout(
											context));
						} else if (Items.get(0).CmdKey.equals("BP07"))// 上传时间间隔
						{
							contentLlyt
									.addView(new UploadTimeInternalLinearLayout(
											context, "BP07", getResources()
													.getString(
															R.string.title_upload_time),
											""));
						}else if (Items.get(0).CmdKey.equals("2716"))// 智能防拆开启/关闭
						{
							contentLlyt
									.addView(new AutonProtectSwitchLinearLayout(
											context));
						}
						

						// The adapter only gets the list here, after the default panel is built,
						// so the rows appear together with the first panel.
						mCommandListAdapter.notifyDataSetChanged(Items);
					}

				}

				// Checked separately from State_0. State_100 shows the device_model_no_cmd_list
				// message, while any other state value leaves the screen unchanged with no
				// message.
				if (mSelectCmdDAL.returnState() == Constant.State_100) {
					Toast.makeText(
							CommandListActivity.this,
							getResources().getString(
									R.string.device_model_no_cmd_list),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// The "NetworkError" result only shows a toast; Items, the list and the panel are
				// left as they were.
				Toast.makeText(
						CommandListActivity.this,
						getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
