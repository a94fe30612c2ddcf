package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the broadcast, starts the alarm screens, as the intro screen does. The "brKey" extra marks the
 * first start as coming from this receiver.
 */
public class AV_bootrcvr extends BroadcastReceiver {
	@Override 
	public void onReceive(Context context, Intent intent) {
		Intent intnt = new Intent(context, AV_alarmset.class); 
		// A receiver's context has no task, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intnt.putExtra("brKey", "brData");
		context.startActivity(intnt);

		Intent intnt2 = new Intent(context, AV_alarmsetBuilder.class); 
		intnt2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intnt2);

		Intent intnt3 = new Intent(context, AV_alarmsetH.class); 
		intnt3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intnt3);
	}
}
