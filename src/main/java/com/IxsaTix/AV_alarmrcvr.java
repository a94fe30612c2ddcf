package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * One alarm broadcast fans out to five services. Each is started by its ACTION_UPDATE action within
 * this app's package, in this order.
 */
public class AV_alarmrcvr extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		context.startService(new Intent(AV_checkService_av.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_checkService_ev.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_checkService_dd.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_checkService_ij.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_checkService_jg.ACTION_UPDATE).setPackage(context.getPackageName()));
		
	}
}
