/*
 * Sends the user on to one of several screens chosen by the "brgKey" extra, showing the intro
 * layout while a worker thread picks the target. run() reads brgKey. For "dial" it also passes
 * yKey and mKey on as byKey and bmKey. "tmon" and "dial" both open AV_KialCalendar and are told
 * apart by msbKey. An unrecognised key opens nothing and only closes the bridge.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AV_bridge extends Activity implements Runnable{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_introscreen);


		Thread thread = new Thread(this);
		thread.start();

	}

	public void run() {
		Intent intent = getIntent();
		String bKey = intent.getStringExtra("brgKey");
		String yKey = intent.getStringExtra("yKey");
		String mKey = intent.getStringExtra("mKey");
		if(bKey.equals("kcal")){
			Intent intent1 = new Intent(this, com.IxsaTix.AV_CalViewer.class);
			startActivity(intent1);
		} else if (bKey.equals("tmon")){
			Intent intent2 = new Intent(this, com.IxsaTix.AV_KialCalendar.class);
			intent2.putExtra("msbKey", "tmth");
			startActivity(intent2);
		} else if (bKey.equals("dial")){
			Intent intent2 = new Intent(this, com.IxsaTix.AV_KialCalendar.class);
			intent2.putExtra("msbKey", "dial");
			intent2.putExtra("byKey",yKey);
			intent2.putExtra("bmKey",mKey);
			startActivity(intent2);
		} else if (bKey.equals("kylt")){
			Intent intent2 = new Intent(this, com.IxsaTix.AV_avyearlist.class);
			startActivity(intent2);
		} else if (bKey.equals("iylt")){
			Intent intent3 = new Intent(this, com.IxsaTix.AV_ijyearlist.class);
			startActivity(intent3);
		} else if (bKey.equals("eylt")){
			Intent intent4 = new Intent(this, com.IxsaTix.AV_evmonthly.class);
			startActivity(intent4);
		} else if (bKey.equals("jylt")){
			Intent intent5 = new Intent(this, com.IxsaTix.AV_jgyviewer.class);
			startActivity(intent5);
		} else if (bKey.equals("alimi")){
			Intent intent6 = new Intent(this, com.IxsaTix.AV_entireAlimi.class);
			startActivity(intent6);
		}
		// Runs after any start call, so the next screen has already been requested when the bridge
		// closes, and the bridge never stays on the back stack.
		finish();
	}




}
