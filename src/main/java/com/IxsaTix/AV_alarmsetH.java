/*
 * Schedules an alarm that repeats every hour, starting at the next top of the hour, and then
 * closes at once without showing anything. The current time of day is captured as "HH:mm:ss" when
 * the object is built. The delay to the next full hour is derived from it, and the alarm
 * broadcasts to AV_alarmrcvrH.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Calendar;

public class AV_alarmsetH extends Activity {
	long sc;
	Intent intent;
	PendingIntent sender;
	AlarmManager amgr;
	Calendar crnd   = Calendar.getInstance();
	/**
	 * %tT formats the time in 24-hour form, e.g. "14:25:30", so the fixed substring positions
	 * below always hold hour, minute and second.
	 */
	String hhmmss = String.format("%1$tT", crnd);
	long repeateTime;
	long elapsedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 알람매니저 생성
		amgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 알람방송설정
		intent = new Intent(this, AV_alarmrcvrH.class);
		// Request code 0 with this intent always yields the same PendingIntent, so each run
		// replaces the previous hourly alarm instead of adding another.
		sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		//시간분초 추출 
		int hh=Integer.parseInt(hhmmss.substring(0,2));
		int mm=Integer.parseInt(hhmmss.substring(3,5));
		int ss=Integer.parseInt(hhmmss.substring(6,8));

		repeateTime=AlarmManager.INTERVAL_HOUR;
		sc = SystemClock.elapsedRealtime();
		long currentTime=(hh*60*60+mm*60+ss)*1000;
		// Example at 14:25:30: currentTime is 51930000 ms and expectedTime is 54000000 ms (15:00),
		// so the first alarm fires 2070000 ms (34.5 minutes) from now.
		long expectedTime=(hh+1)*60*60*1000;
		elapsedTime=expectedTime-currentTime;
		// ELAPSED_REALTIME_WAKEUP counts from boot, so the delay is added to sc.
		amgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
						sc+elapsedTime, repeateTime, sender);
		finish();
	}
}
