/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package com.dalnolor.dishes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * IBoxPay功能广播监听接收器
 */

public class IBoxPayReceivera extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
