package com.IxsaTix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts six data builders by action string alone, so each target must resolve from its action; no
 * extras are passed.
 */
public class AV_builderStarter extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		            
		context.startService(new Intent(AV_dataBuilder_av.ACTION_UPDATE));
		context.startService(new Intent(AV_dataBuilder_ij.ACTION_UPDATE));

		context.startService(new Intent(AV_dataBuilder_ev.ACTION_UPDATE));
		context.startService(new Intent(AV_dataBuilder_jg.ACTION_UPDATE));

		context.startService(new Intent(AV_dataBuilder_cal.ACTION_UPDATE));
		context.startService(new Intent(AV_dataBuilder_kcal.ACTION_UPDATE));
	}
}
