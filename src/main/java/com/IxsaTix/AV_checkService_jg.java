/*
 * Checks a date table for upcoming festival days and seasonal divisions, and posts a notification
 * for each match, when started with the update action. For each offset from 7 down to 0 whose
 * preference is on, FindThisYearsNumber stores today's number from ctable plus the offset in the
 * shared field snm. LunarDaysChecker and CheckKinyumiAndNotify then read the ctable rows named by
 * that number and decode a letter code in column 7. Both pass matches to NotifierIfAnyEvents,
 * which posts the notification and may also play a sound and vibrate.
 */
package com.IxsaTix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;

public class AV_checkService_jg extends Service {
	/**
	 * The only intent action onStartCommand acts on; a start with any other action does nothing
	 * and just returns START_STICKY.
	 */
	static String ACTION_UPDATE = "com.kial.action.JULGI_UPDATE";
	boolean mQuit;
	private static final int IJ_NOTI_ID = 2; // 노티피케이션 아이디
	Intent intent;
	SQLiteDatabase db,db2;
	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	String phNum,mMsg,phKind,Kmsg;

	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	/**
	 * Shared by the three check methods: FindThisYearsNumber writes it and the other two read it,
	 * so it must be set first for each offset. It keeps its previous value, 0 at first, when no
	 * ctable row matches today.
	 */
	int snm = 0;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Toast.makeText(this, "Service End", Toast.LENGTH_SHORT).show();
		mQuit = true;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// Any exception is caught and dropped, for example from a null intent on a sticky restart
		// or a non-numeric number column. Every offset after the failing one is then skipped for
		// this start.
		try {
			mQuit = false;
			boolean alim7,alim6,alim5,alim4,alim3,alim2,alim1,alim0;

			// 환경정보 정리
			SharedPreferences shardPre = PreferenceManager
					.getDefaultSharedPreferences(this);

			// ----(수신단)브로드케스트 데이터 수신------------------
			if (ACTION_UPDATE.equals(intent.getAction())) {

				// Each of the eight offsets is gated by its own preference key jg<offset>, which
				// defaults to on. The three calls must stay in this order because the last two
				// read snm.
				alim7 = shardPre.getBoolean("jg7", true);
				if (alim7) {
					FindThisYearsNumber(7);
					LunarDaysChecker(7);
					CheckKinyumiAndNotify(7);
				}

				alim6 = shardPre.getBoolean("jg6", true);
				if (alim6) {
					FindThisYearsNumber(6);
					LunarDaysChecker(6);
					CheckKinyumiAndNotify(6);
				}

				alim5 = shardPre.getBoolean("jg5", true);
				if (alim5) {
					FindThisYearsNumber(5);
					LunarDaysChecker(5);
					CheckKinyumiAndNotify(5);
				}

				alim4 = shardPre.getBoolean("jg4", true);
				if (alim4) {
					FindThisYearsNumber(4);
					LunarDaysChecker(4);
					CheckKinyumiAndNotify(4);
				}

				alim3 = shardPre.getBoolean("jg3", true);
				if (alim3) {
					FindThisYearsNumber(3);
					LunarDaysChecker(3);
					CheckKinyumiAndNotify(3);
				}

				alim2 = shardPre.getBoolean("jg2", true);
				if (alim2) {
					FindThisYearsNumber(2);
					LunarDaysChecker(2);
					CheckKinyumiAndNotify(2);
				}

				alim1 = shardPre.getBoolean("jg1", true);
				if (alim1) {
					FindThisYearsNumber(1);
					LunarDaysChecker(1);
					CheckKinyumiAndNotify(1);
				}

				alim0 = shardPre.getBoolean("jg0", true);
				if (alim0) {
					FindThisYearsNumber(0);
					LunarDaysChecker(0);
					CheckKinyumiAndNotify(0);
				}
				
			}

		} catch (Exception e) {

		}

		return START_STICKY;
	}

	// 오늘 날짜의 번호에 tdik 값을 더한다.

	private void FindThisYearsNumber(int tdik) {

		Calendar crnd = Calendar.getInstance();
		String toDay = String.format("%1$tF", crnd);

		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();

		// Matches today's date, in year-month-day form, against the week column. If several rows
		// match, the last one's number wins; for example a number of 100 with tdik 7 leaves snm at
		// 107.
		Cursor cursor1 = db2.rawQuery(
				"SELECT * FROM ctable WHERE week = '" + toDay + "';", null);
		while (cursor1.moveToNext()) {

			String snum = cursor1.getString(1);
			if (snum != null) {
				snm = Integer.parseInt(snum) + tdik;
			}
		}
		mHelper2.close();
	}

	// LUNAR_DAYS 비교

	private void LunarDaysChecker(int tdik) {

		String jld = null;

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();

		// Zero-pads snm to four digits so it matches the name column, so 107 becomes "0107".
		String nnn = String.format("%04d", snm);

		Cursor cursor2 = db2.rawQuery(
				"SELECT * FROM ctable WHERE name = '" + nnn + "';", null);
		while (cursor2.moveToNext()) {

			String kdate = cursor2.getString(4);

			// 7번째 열의 첫 글자로 명절 구분
			String jgl = cursor2.getString(7);
			// A code of "z" means no festival and raises nothing. The letters h, d, f, s and t
			// each select one of five named days.
			String ld = jgl.substring(0, 1);

			if ("h".equals(ld)) {
				jld = "한식";
			} else if ("d".equals(ld)) {
				jld = "단오";
			} else if ("f".equals(ld)) {
				jld = "초복";
			} else if ("s".equals(ld)) {
				jld = "중복";
			} else if ("t".equals(ld)) {
				jld = "말복";
			}

			String kname = jld;

			if (!"z".equals(ld)) {

				// 노티피케이션 룰루랄라 호출
				NotifierIfAnyEvents(kdate, kname);
			}

		}

		mHelper2.close();

	}

	// 절기인지 검사해서 알린다.

	private void CheckKinyumiAndNotify(int tdik) {

		String julgi = null;

		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();

		String nnn = String.format("%04d", snm);

		Cursor cursor2 = db2.rawQuery(
				"SELECT * FROM ctable WHERE name = '" + nnn + "';", null);

		while (cursor2.moveToNext()) {

			String kdate = cursor2.getString(4);

			// 7번째 열의 두 번째 글자로 절기 구분
			String jgl = cursor2.getString(7);
			// The letters a to x map in order to the 24 seasonal divisions, and "z" means none.
			// The name and the date from column 4 go to the notifier.
			String jg = jgl.substring(1, 2);

			if ("a".equals(jg)) {
				julgi = "입춘";
			} else if ("b".equals(jg)) {
				julgi = "우수";
			} else if ("c".equals(jg)) {
				julgi = "경칩";
			} else if ("d".equals(jg)) {
				julgi = "춘분";
			} else if ("e".equals(jg)) {
				julgi = "청명";
			} else if ("f".equals(jg)) {
				julgi = "곡우";
			} else if ("g".equals(jg)) {
				julgi = "입하";
			} else if ("h".equals(jg)) {
				julgi = "소만";
			} else if ("i".equals(jg)) {
				julgi = "망종";
			} else if ("j".equals(jg)) {
				julgi = "하지";
			} else if ("k".equals(jg)) {
				julgi = "소서";
			} else if ("l".equals(jg)) {
				julgi = "대서";
			} else if ("m".equals(jg)) {
				julgi = "입추";
			} else if ("n".equals(jg)) {
				julgi = "처서";
			} else if ("o".equals(jg)) {
				julgi = "백로";
			} else if ("p".equals(jg)) {
				julgi = "추분";
			} else if ("q".equals(jg)) {
				julgi = "한로";
			} else if ("r".equals(jg)) {
				julgi = "상강";
			} else if ("s".equals(jg)) {
				julgi = "입동";
			} else if ("t".equals(jg)) {
				julgi = "소설";
			} else if ("u".equals(jg)) {
				julgi = "대설";
			} else if ("v".equals(jg)) {
				julgi = "동지";
			} else if ("w".equals(jg)) {
				julgi = "소한";
			} else if ("x".equals(jg)) {
				julgi = "대한";
			}

			String kname = julgi;

			if (!"z".equals(jg)) {

				// 노티피케이션 룰루랄라 호출
				NotifierIfAnyEvents(kdate, kname);

			}

		}

		mHelper2.close();

	}

	// Notification 전용

	private void NotifierIfAnyEvents(String kt, String kn) {

		SharedPreferences shardPre = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Every call posts under the same id IJ_NOTI_ID, so a later match in the same run replaces
		// the earlier notification instead of adding a second one.
		NotificationManager mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Vibrator Vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Sound and vibration each have their own preference, and both default to on. Both run
		// only after the notification is posted.
		boolean dingdong = shardPre.getBoolean("띵동", true);
		boolean duldul = shardPre.getBoolean("daldal", true);

		String notimsg = kt + "\n" + kn;

		Notification noti = new Notification(R.drawable.icon_j, notimsg,
				System.currentTimeMillis());
		noti.flags |= Notification.FLAG_AUTO_CANCEL; // 누르면 자동으로 지움
		Intent intent = new Intent(this, AV_jgchecked.class);
		// Tapping the notification opens the AV_jgchecked screen.
		PendingIntent content = PendingIntent.getActivity(this, 0, intent, 0);

		// The custom layout av_notifier shows the date and the name on two lines.
		RemoteViews napView = new RemoteViews(getPackageName(),
				R.layout.av_notifier);
		napView.setTextViewText(R.id.text, notimsg);
		noti.contentView = napView;
		noti.contentIntent = content;
		mNotifManager.notify(IJ_NOTI_ID, noti);

		if (dingdong) {
			String ringtoneKey = "ringtone";
			Uri ringtoneUri = getRingtone(ringtoneKey, shardPre);
			Ringtone ringtone = RingtoneManager.getRingtone(
					getApplicationContext(), ringtoneUri);
			ringtone.play();
		}

		if (duldul) {
			// Vibrates for one second (1000 ms).
			Vibe.vibrate(1000);
		}

	}

	/**
	 * Returns the ringtone URI stored under the given key, or the system default notification
	 * sound when no string is stored.
	 */
	public static Uri getRingtone(String ringtoneKey, SharedPreferences settings) {
		String ringtoneUri = settings.getString(ringtoneKey, null);

		if (ringtoneUri != null) {
			return Uri.parse(ringtoneUri);
		} else {
			return Settings.System.DEFAULT_NOTIFICATION_URI;
		}
	}

}
