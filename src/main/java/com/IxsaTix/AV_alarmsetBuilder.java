/*
 * Each time it is created, it schedules a broadcast to AV_builderStarter at the next 04:35 by the
 * device clock, repeats it every 24 hours, then finishes.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Calendar;

public class AV_alarmsetBuilder extends Activity {
	SharedPreferences pref;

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

		// Fixed daily time 04:35
		hour = 4;	
		min = 35;

		int hh = Integer.parseInt(timeText.substring(0, 2));
		int mm = Integer.parseInt(timeText.substring(3, 5));
		int ss = Integer.parseInt(timeText.substring(6, 8));
		
		repeateTime = AlarmManager.INTERVAL_DAY;
		long sc = SystemClock.elapsedRealtime();
		long currentTime = (hh * 60 * 60 + mm * 60 + ss) * 1000;
		// 04:35 is 16,500,000 ms. At 10:00:00 (36,000,000 ms), the delay is 86,400,000 −
		// 19,500,000 = 66,900,000 ms, or 18 h 35 min.
		long expectedTime = (((hour) * 60 * 60) + (min * 60)) * 1000;
		if (currentTime > expectedTime) {
			elapsedTime = AlarmManager.INTERVAL_DAY - (currentTime - expectedTime);
		} else {
			elapsedTime = expectedTime - currentTime;
		}
		Intent intent1 = new Intent(this, AV_builderStarter.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent1, 0);
		// ELAPSED_REALTIME doesn't wake the device. An alarm that falls due while it sleeps goes
		// off when it next wakes.
		amgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
					elapsedTime + sc, repeateTime, sender);
		this.finish();
	}
}
