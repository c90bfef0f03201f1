/*
 * Sets up a screen that keeps a static reference to itself, prepares the clear sound on the music
 * stream and registers a receiver for connectivity changes. onDestroy undoes this: it unregisters
 * the receiver, cancels the receiver's timer when one exists and releases the player.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.g0_2;

import app.handler.DispatchHandler;

import com.bstupos.dishes.R;

import java.util.ArrayList;

/**
 * 轮询主页
 */
public class LunXunActivity extends BaseActivity {
	public static Context appContext;
	/**检查网络的监听器*/
	public g0_2 connectivityReceiver;
	public ArrayList itemList;
	public String statusText="";

	public MediaPlayer clearPlayer;//清理队列的语音

	public final DispatchHandler handler = new DispatchHandler(8, this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;

		//init sounds
		clearPlayer = MediaPlayer.create(this, R.raw.clear);
		clearPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// 监听网络状态的receiver
		connectivityReceiver = new g0_2(1,this);
		IntentFilter filter1 = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter1);
	}


	@Override
	public final void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		if (connectivityReceiver.timer != null)
			connectivityReceiver.timer.cancel();
		// Nulling the player after release keeps later null checks from touching a released
		// MediaPlayer.
		if (clearPlayer != null) {
			clearPlayer.release();
			clearPlayer = null;
		}
		super.onDestroy();

	}


}
