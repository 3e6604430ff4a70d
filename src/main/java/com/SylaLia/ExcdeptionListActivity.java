/*
 * Hosts alarm message lists in a swipeable pager headed by a title indicator. It shows two pages
 * (current device, all devices) when a stored device number longer than one character exists, and
 * otherwise only the all-devices page. The filter icon opens AlarmTypeDialog, whose onDialogClick
 * callback makes the adapter rebuild every page. The delete icon broadcasts a delete action
 * carrying currentPosition, which the page-change listener keeps up to date. CustomReceiver is
 * registered only between onResume and onPause, and it swaps the filter icon for the delete icon
 * when a display_delete broadcast arrives.
 */
package com.SylaLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalriNex.AlarmTypeDialog;
import com.QualeRo.AlarmMessageFragment;
import com.QualeRo.AllAlarmMessageFragment;
import com.Thinkrace_Car_Machine_TitleIndicator.TitleIndicator;
import com.RalveTra.AppManager;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.List;

public class ExcdeptionListActivity extends AppCompatActivity implements View.OnClickListener, AlarmTypeDialog.DialogOnClick {

    private Context context;

    /**
     * Created once with the activity; the adapter hands out these same instances.
     */
    private AlarmMessageFragment alarmMessageFragment = new AlarmMessageFragment();
    private AllAlarmMessageFragment allAlarmMessageFragment = new AllAlarmMessageFragment();

    private TitleIndicator mIndicator;
    private ViewPager mViewpager;
    private MyFragmentPagerAdapter mMyAdapter;

    /**
     * Order defines pager positions; title is indexed in parallel.
     */
    private Fragment[] fragments;
    private List<String> tagList;

    private String[] title;
    /**
     * Indexed by position modulo 2; a true entry makes instantiateItem swap in the fragment from
     * fragments and then resets the entry to false.
     */
    boolean[] fragmentsUpdateFlag = {false, false};

    private ImageView backIv;
    private ImageView selectAlarmTypeIv;//过滤
    private ImageView deleteIv;//删除
    private AlarmTypeDialog mAlarmTypeDialog;

    private CustomReceiver mCustomReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmlist_view);
        AppManager.getAppManager().addActivity(this);
        // getDeviceNumber is read twice; a null or one-character value falls back to the single
        // page.
        if (SharedPreferencesUtils.getDeviceNumber(this) != null && SharedPreferencesUtils.getDeviceNumber(this).length() > 1) {// 有当前设备时显示两页
            fragments = new Fragment[]{alarmMessageFragment, allAlarmMessageFragment};
            // getPageTitle indexes this array by position, so it must have at least as many
            // entries as fragments.
            title = getResources().getStringArray(R.array.device_type);
        } else {
            fragments = new Fragment[]{allAlarmMessageFragment};
            title = new String[]{"所有设备"};
        }

        mAlarmTypeDialog = new AlarmTypeDialog(this, R.style.dialog);
        // Registers this activity so the dialog calls back onDialogClick.
        mAlarmTypeDialog.setOnClick(this);
        context = this;

        tagList = new ArrayList<String>();

        mCustomReceiver = new CustomReceiver();

        mIndicator = (TitleIndicator) findViewById(R.id.activity_title_indicator);
        backIv = (ImageView) findViewById(R.id.back);
        selectAlarmTypeIv = (ImageView) findViewById(R.id.rightIv);
        deleteIv = (ImageView) findViewById(R.id.deleteIv);
        deleteIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        selectAlarmTypeIv.setOnClickListener(this);
        mViewpager = (ViewPager) findViewById(R.id.activity_title_viewpager);
        mMyAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        mViewpager.setAdapter(mMyAdapter);
        // Starts on the first page, matching currentPosition's initial 0.
        mViewpager.setCurrentItem(0);

        mIndicator.setTextSize(18);
        mIndicator.setItemPaddingTop(15);
        mIndicator.setItemPaddingBottom(15);
        mIndicator.setItemUnderHeight(5);
        mIndicator.setIsAllInScreen(true);
        mIndicator.setItemUnderColor(Color.parseColor("#ffffff"));
        mIndicator.setTextColorResId(R.color.selector_miui_tabtext);
        // Bound after setAdapter, so the indicator reads its titles from getPageTitle.
        mIndicator.setViewPager(mViewpager);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("jpl", "position:" + position);
                // Read by the delete button, e.g. on the second page it sends 1.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mIndicator.setCurrentItem(0);
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount equals fragments.length, so the modulo never changes an in-range position.
            return fragments[position % fragments.length];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title array gives empty tab labels.
            return title != null ? title[position] : "";
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as changed makes notifyDataSetChanged destroy and
            // re-instantiate all pages; onDialogClick relies on this.
            return POSITION_NONE;
        }

        // 需要更新时用新的Fragment替换旧的
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds under this position's
            // tag, or one made through getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = fragments[position % fragments.length];
                // The old tag is reused so that the adapter finds the replacement on the next
                // lookup.
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }
            return fragment;
        }

    }

    @Override
    public void onDialogClick() {
        // 过滤类型已保存: rebuilding the pages resumes the fragments, which reload their lists
        mMyAdapter.notifyDataSetChanged();
    }

    private int currentPosition = 0;

    public void onClick(View v) {
        if (v == backIv) {
            finish();
        } else if (v == selectAlarmTypeIv) {
            // Guards against stacking a second show on an open dialog.
            if (!mAlarmTypeDialog.isShowing()) {
                mAlarmTypeDialog.show();
            }
        } else if (v == deleteIv) {
            Log.i("jpl", "删除按钮");
            Intent intent = new Intent("cn.evverix.zhichexing.intent.action.delete_device_alarm_message");
            // With only one page this is always 0.
            intent.putExtra("position", currentPosition);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.display_delete");
        // Must pair with the unregister in onPause; broadcasts sent while paused are not received.
        registerReceiver(mCustomReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mCustomReceiver);
    }

    public class CustomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.evverix.zhichexing.intent.action.display_delete")) {
                // Switches the toolbar into delete mode: the filter icon is hidden and the delete
                // icon shown.
                if (selectAlarmTypeIv.getVisibility() == View.VISIBLE) {
                    selectAlarmTypeIv.setVisibility(View.GONE);
                }
                if (deleteIv.getVisibility() != View.VISIBLE) {
                    deleteIv.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
