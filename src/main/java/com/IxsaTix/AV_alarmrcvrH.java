/*
 * Each broadcast it receives starts the service for AV_checkService_ijh.ACTION_UPDATE, limited to
 * this app's package.
 */
package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AV_alarmrcvrH extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(AV_checkService_ijh.ACTION_UPDATE).setPackage(context.getPackageName()));
	}
}
