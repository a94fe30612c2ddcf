/*
 * Reads the alarm time chosen in the settings screen and turns it into a 24-hour hour and minute.
 * It then schedules a broadcast to AV_alarmrcvr that repeats daily from the next occurrence of
 * that time, and closes without showing anything.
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

public class AV_alarmseta extends Activity {
	long sc;
	Intent intent;
	PendingIntent sender;
	AlarmManager amgr;

	SharedPreferences pref;

	String ppm;		// 오전/오후 설정값
	int apm;		// "오전" : 0, 그 외 : 12
	String hr;		// "08시" 형식
	int hor;		// 시간
	String mn;		// "00분" 형식
	int min;		// 분

	Calendar crnd   = Calendar.getInstance();
	String hhmmss = String.format("%1$tT", crnd);
	long repeateTime;
	long elapsedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 알람매니저 생성
		amgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 알람방송설정
		intent = new Intent(this, AV_alarmrcvr.class);
		sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		// 메뉴에서 설정한 알람시간 읽기
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		ppm = pref.getString("ampm", "오전");
		// Any value other than "오전" counts as afternoon, which adds 12 hours.
		if ("오전".equals(ppm)) {
			apm = 0;
		} else
			apm = 12;

		hr = pref.getString("hour", "08시");
		// The stored text must start with two digits, as in "08시" or "00분"; otherwise parseInt
		// throws and the activity never schedules the alarm.
		String ho = hr.substring(0, 2);
		hor = Integer.parseInt(ho);

		mn = pref.getString("minute", "00분");
		String min1 = mn.substring(0, 2);
		min = Integer.parseInt(min1);

		//시간분초 추출 
		int hh=Integer.parseInt(hhmmss.substring(0,2));
		int mm=Integer.parseInt(hhmmss.substring(3,5));
		int ss=Integer.parseInt(hhmmss.substring(6,8));
		repeateTime=AlarmManager.INTERVAL_DAY;
		sc = SystemClock.elapsedRealtime();
		long currentTime=(hh*60*60+mm*60+ss)*1000;
		long expectedTime=((apm+hor)*60*60+min*60)*1000;
		// If today's time has passed, the delay wraps to tomorrow. Example: alarm 오후 07시 30분 gives
		// expectedTime 70200000; at 21:00:00 currentTime is 75600000, so the delay is 86400000 −
		// 5400000 = 81000000 ms (22.5 h). Equal times give a delay of 0, so the alarm fires
		// immediately.
		if(currentTime>expectedTime)
			elapsedTime=repeateTime-(currentTime-expectedTime);
		else
			elapsedTime=expectedTime-currentTime;
		amgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
						sc+elapsedTime, repeateTime, sender);
		finish();
	}
}
