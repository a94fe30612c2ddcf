package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the refresh broadcast into a start of the widget update service.
 */
public class AV_widgetupdater extends BroadcastReceiver{
	static final String ACTION_REFRESH = "com.kial.action.WIDGET_REFRESH";
	
	@Override
    public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Any other action is ignored. Only the refresh action starts the update service by its
		// action string within this app's package.
		if (ACTION_REFRESH.equals(action)){
			// REFRESH 브로드캐스트를 받으면 UPDATE 서비스를 시작한다
			Intent i = new Intent("com.kial.action.WIDGET_UPDATE").setPackage(context.getPackageName());
			context.startService(i);  }
	}

}
