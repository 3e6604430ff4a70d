/*
 * Shows scrollable policy text. When opened with show type 1, it also shows an accept checkbox and
 * hides the back control. Checking the box requests storage permission; once it is granted, the
 * app opens the Chinese map home screen or the Google map home screen, depending on the language,
 * and closes this screen.
 */
package com.SylaLia;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.RalveTra.ToolsClass;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.evverix.ecar.R;

import java.util.List;

public class SafeInfoDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	private CheckBox mSafeInfoAcceptCb;
	private TextView mSafeInfoDetailTv;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_safe_info_detail);
		super.onCreate(savedInstanceState);
		context = this;
		
		mSafeInfoDetailTv = (TextView) findViewById(R.id.safeinfoDetail_tv);
		// ScrollingMovementMethod lets a plain TextView scroll text longer than its height.
		mSafeInfoDetailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// The type comes from the launching intent and defaults to 0. SafeInfoActivity sends 0,
		// which leaves the checkbox hidden and this listener unset.
		int safeInfoShowType = getIntent().getExtras().getInt("SafeInfoShowTypeKey",0);
		
		mSafeInfoAcceptCb = (CheckBox) findViewById(R.id.safeinfo_accept_chk);
		if(safeInfoShowType == 1){
			mSafeInfoAcceptCb.setVisibility(View.VISIBLE);
			mSafeInfoAcceptCb.setOnCheckedChangeListener(this);
			setBackHidden();
		}
	}

	@Override
	protected String getActivityTitle() {
		return getResources().getString(R.string.title_activity_safeinfodetail);
	}

	@Override
	protected void onClickForRightIv() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Forces the box back to checked, so a tap cannot clear it. Each change starts the
		// permission request.
		mSafeInfoAcceptCb.setChecked(true);
		Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
				new AcpListener() {
					@Override
					public void onGranted() {
						// A "zh" language goes to HomeMainActivity and any other language to
						// GoogleMapHomeMainActivity. finish() then takes this screen off the back
						// stack.
						if (ToolsClass.getLanguage().equals("zh")) {
							ToolsClass.startNewActivity(context, HomeMainActivity.class);
						} else {    //非中文跳谷歌地图
							ToolsClass.startNewActivity(context, GoogleMapHomeMainActivity.class);
						}
						finish();
					}
					@Override
					public void onDenied(List<String> permissions) {
						// On denial the box stays checked and the screen stays open.
						Toast.makeText(context,getString(R.string.no_storage_permission),Toast.LENGTH_SHORT).show();
					}
		});
	}
}
