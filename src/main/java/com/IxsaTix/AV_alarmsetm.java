/*
 * Computes the same daily alarm as the settings-based scheduler, but first shows a dialog with the
 * chosen time. Confirming schedules the alarm and shows a toast. Cancelling closes the activity
 * without touching any alarm. Both paths finish the activity. The target class and request code
 * match the other daily scheduler, so confirming replaces the alarm that scheduler set.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Calendar;

public class AV_alarmsetm extends Activity {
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
		if ("오전".equals(ppm)) {
			apm = 0;
		} else
			apm = 12;

		hr = pref.getString("hour", "08시");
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
		// sc and elapsedTime are fixed here, so the trigger point stays the moment computed at
		// creation, however long the dialog stays open. A trigger time that has already passed
		// makes AlarmManager fire right away.
		sc = SystemClock.elapsedRealtime();
		long currentTime=(hh*60*60+mm*60+ss)*1000;
		long expectedTime=((apm+hor)*60*60+min*60)*1000;
		if(currentTime>expectedTime)
			elapsedTime=repeateTime-(currentTime-expectedTime);
		else
			elapsedTime=expectedTime-currentTime;

		// The title repeats the raw preference strings, e.g. "오전 08시 00분", so the user sees
		// exactly what the delay was computed from.
		new AlertDialog.Builder(this).setTitle("알림미 재설정 시각\n>>>  " 
							+ppm + " "+hr+" "+mn)
		.setPositiveButton("확 인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Scheduling happens only here. Dismissing the dialog any other way leaves the
				// existing alarm unchanged.
				amgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					sc+elapsedTime, repeateTime, sender);
				Toast.makeText(AV_alarmsetm.this, "알리미시각 재설정 완료!."
						, Toast.LENGTH_SHORT).show();
				finish();
			}
		})
		.setNegativeButton("취 소", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		}).show();
	}
}
