package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts six data builders by their action strings within this app's package, so each target
 * resolves from its action among the app's own services; no extras are passed.
 */
public class AV_builderStarter extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		            
		context.startService(new Intent(AV_dataBuilder_av.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_dataBuilder_ij.ACTION_UPDATE).setPackage(context.getPackageName()));

		context.startService(new Intent(AV_dataBuilder_ev.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_dataBuilder_jg.ACTION_UPDATE).setPackage(context.getPackageName()));

		context.startService(new Intent(AV_dataBuilder_cal.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startService(new Intent(AV_dataBuilder_kcal.ACTION_UPDATE).setPackage(context.getPackageName()));
	}
}
