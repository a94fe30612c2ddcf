/*
 * Reads an am/pm choice, an hour and a minute from the default SharedPreferences and works out the
 * delay until that time of day next comes round. With the brKey extra brData, it sets a daily
 * repeating broadcast to AV_alarmrcvr. Without brKey it opens AV_introScreen instead, and every
 * path finishes the activity.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AV_alarmset extends Activity {
	SharedPreferences pref;

	/**
	 * Captured once, when the instance is constructed before onCreate runs.
	 */
	Calendar calendar = Calendar.getInstance();
	String timeText = String.format("%1$tT", calendar);
	int hour;	
	int min;
	int amPmOffset;
	long repeateTime;
	long elapsedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmManager amgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		final Intent intent = getIntent();

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		String am = pref.getString("ampm", "오전");
		if ("오전".equals(am)) {
			amPmOffset = 0;
		} else {
			amPmOffset = 12;
		}
		String hor0 = pref.getString("hour", "08시");
		// Only the first two characters are parsed, so "08시" gives 8. A shorter or non-numeric
		// prefix throws NumberFormatException.
		String hor1 = hor0.substring(0, 2);
		hour = Integer.parseInt(hor1);	
		
		String min0 = pref.getString("minute", "00분");
		String min1 = min0.substring(0, 2);
		min = Integer.parseInt(min1);	

		// timeText is "HH:mm:ss"
		int hh = Integer.parseInt(timeText.substring(0, 2));
		int mm = Integer.parseInt(timeText.substring(3, 5));
		int ss = Integer.parseInt(timeText.substring(6, 8));
		
		repeateTime = AlarmManager.INTERVAL_DAY;
		long sc = SystemClock.elapsedRealtime();
		long currentTime = (hh * 60 * 60 + mm * 60 + ss) * 1000;
		// For example, 오후, 03시 and 30분 give 15:30, or 55,800,000 ms. At 16:00:00 the delay is
		// 86,400,000 − 1,800,000 = 84,600,000 ms.
		long expectedTime = (((hour + amPmOffset) * 60 * 60) + (min * 60)) * 1000;
		// Delay until the next occurrence of the chosen time of day
		if (currentTime > expectedTime) {
			elapsedTime = AlarmManager.INTERVAL_DAY - (currentTime - expectedTime);
		} else {
			elapsedTime = expectedTime - currentTime;
		}
		String caller = intent.getStringExtra("brKey");

		if (caller == null) {
			Intent intnt = new Intent(this, AV_introScreen.class);
			startActivity(intnt);
			this.finish();
		} else if (caller.equals("brData")) {
			Intent intent1 = new Intent(this, AV_alarmrcvr.class);
			// Request code 0 with the same explicit intent gives the same PendingIntent each time,
			// so setRepeating replaces an earlier alarm instead of adding one.
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent1, 0);
			// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The wall-clock delay
			// is added to the current uptime, then the alarm repeats every 86,400,000 ms (24 h).
			amgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						elapsedTime + sc, repeateTime, sender);
			this.finish();
		} else {
			this.finish();
		}
		this.finish();
	}
}
