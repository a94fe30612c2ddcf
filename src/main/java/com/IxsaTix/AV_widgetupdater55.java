/*
 * Handles the refresh broadcast by starting the update service, which is named by its action
 * string and kept within this app's package. Any other action received is ignored.
 */
package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AV_widgetupdater55 extends BroadcastReceiver{
	static final String ACTION_REFRESH = "com.kial.action.WIDGET_REFRESH55";
	
	@Override
    public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (ACTION_REFRESH.equals(action)){
			// REFRESH 브로드캐스트를 받으면 UPDATE 서비스를 시작한다
			Intent i = new Intent("com.kial.action.WIDGET_UPDATE55").setPackage(context.getPackageName());
			context.startService(i);
		}
	}

}
