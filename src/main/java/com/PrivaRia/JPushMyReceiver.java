/*
 * Handles JPush broadcasts by matching the intent action against three JPush actions; any other
 * action is ignored. Only the notification branch has side effects: an optional sound and a reload
 * broadcast. The received and opened branches only write log lines. The sound takes two steps:
 * playSound builds a new SoundPool and starts loading the raw clip, and onLoadComplete plays it
 * once loading has finished.
 */
package com.PrivaRia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

/**
 * Logs JPush broadcasts. For each received notification it plays a sound, but only when the user
 * has enabled notification sound, and tells an open alarm list to reload.
 */
public class JPushMyReceiver extends BroadcastReceiver implements SoundPool.OnLoadCompleteListener {
    private String TAG = "JPushMyReceiver";
    private SoundPool mSoundPool;
    private int mSoundPoolId = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Each action is compared in turn; the extras bundle is read only in the two branches that
        // log content.
        if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            Log.i(TAG, "接收到了通知");
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The sound preference is read again for each notification, so a change takes effect
            // at the next one.
            boolean hasNotifi = SharedPreferencesUtils.getIsHasNotificationSound(context);
            Log.i(TAG, "标题:【" + title + "】，内容：【" + message + "】，附加参数:【" + extra + "】 hasNotifi: " + hasNotifi);
            if (hasNotifi) {
                playSound(context);
            }
            // An open alarm list reloads on this broadcast.
            context.sendBroadcast(new Intent("cn.evverix.zhichexing.intent.action.device_alarm_message"));
        } else if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            Log.i(TAG, "接收到了消息");
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.i(TAG, "接收到的消息是:【" + message + "】");
        } else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            Log.i(TAG, "用户正在打开通知");
        }
    }

    @SuppressWarnings("deprecation")
    private void playSound(Context context) {
        // API 21 and later build the pool through SoundPool.Builder; older versions use the older
        // constructor. Both allow one stream on the music stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // The listener is set before load is called because loading is asynchronous and playback
        // must wait for the callback.
        mSoundPool.setOnLoadCompleteListener(this);
        mSoundPoolId = mSoundPool.load(context, R.raw.ruixue002, 1);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        Log.e(TAG, "onLoadComplete i " + i + " i1 " + i1);
        // Plays the id returned by load at full left and right volume and priority 0, with no loop
        // and normal rate.
        mSoundPool.play(mSoundPoolId, 1, 1, 0, 0, 1f);
    }
}
