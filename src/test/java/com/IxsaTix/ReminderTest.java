/*
 * Checks the reminder alarms end to end: setting the daily time, the daily alarm's notifications
 * for each kind and offset, the greeting SMS, the hourly schedule reminder, scheduling again after
 * boot, and turning sound off. Tests fill the database with OverviewTest's insert and set the
 * preferences with only. fire then finds the scheduled alarm whose PendingIntent targets a
 * receiver, sends it, and lets Host.follow(null) create every activity and service that follows.
 * Results are read from the shadow notification manager by id, from the SMS shadow and from the
 * app's tables. phoneClockAt changes the default time zone for the hourly tests, and restoreClock
 * puts it back after each test.
 */
package com.IxsaTix;

import static com.IxsaTix.OverviewTest.day;
import static com.IxsaTix.OverviewTest.insert;
import static com.IxsaTix.OverviewTest.md;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;

/** The reminder time, the daily and hourly reminders, greeting messages, the reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The zone captured when the test object is built; restoreClock sets it back because
	 * phoneClockAt changes the JVM default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Test
	public void reminderTimeSetsTheDailyAlarmAtThatHour() {
		Host.boot();
		Activity main = Host.launch(AV_introScreen.class);
		main.findViewById(R.id.pr1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("알림미시각을 다시 설정할까요?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The settings screen was started last and lies on top; the confirmation comes when it closes.
		Intent settings = shadowOf(app).getNextStartedActivity();
		Intent confirm = shadowOf(app).getNextStartedActivity();
		// The two screens are built by hand rather than by follow, so the values can be picked on
		// the settings screen before the confirmation screen reads them.
		AV_alsettings screen = Robolectric.buildActivity(AV_alsettings.class, settings).setup().get();
		pick(screen, "ampm", "오후");
		pick(screen, "hour", "03시");
		pick(screen, "minute", "30분");
		// The settings screen is finished before the confirmation screen is built, the same order
		// the comment above describes.
		screen.finish();
		Robolectric.buildActivity(AV_alarmsetm.class, confirm).setup();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("알림미 재설정 시각\n>>>  오후 03시 30분", shadowOf(shown).getTitle().toString());
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("알리미시각 재설정 완료!.", ShadowToast.getTextOfLatestToast());
		ScheduledAlarm daily = alarm(AV_alarmrcvr.class);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, daily.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		long delay = daily.getTriggerAtMs() - SystemClock.elapsedRealtime();
		assertTrue(delay >= 0 && delay < AlarmManager.INTERVAL_DAY);
		Calendar at = Calendar.getInstance();
		// The alarm runs on elapsed time, so its wall-clock time is now plus the delay; the extra
		// 30 s let a trigger a few seconds before the minute still read 15:30, for example
		// 15:29:50 reads as 15:30:20.
		at.setTimeInMillis(System.currentTimeMillis() + delay + 30_000);
		assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
	}

	@Test
	public void dailyAlarmNotifiesWhatIsDueWithinTheOffsets() throws Exception {
		Host.boot();
		Host.launch(AV_introScreen.class);
		// For each kind, only the switch for one offset is on; the rows below are placed at the
		// matching distances: the anniversary at 3, the event at 2, the schedule at 4 (pr) and the
		// term at 5.
		only("av", 3, 7);
		only("ev", 2, 6);
		only("dd", 1, 7);
		only("pr", 4, 7);
		only("jg", 5, 7);
		insert("atable", "결혼기념일", "2010-", md(3), "", "양", " ", "기");
		insert("btable", "창립기념일", " ", day(2).substring(8) + "일", "1일간", " ", "양", "wd");
		insert("btable", "수능", " ", day(101), " ", " ", " ", "dd");
		insert("ctable", "치과 예약", day(4), "10:00", "시내", "양", " ", " ");
		// Marks the day five ahead as a term day by setting the second letter of its flag to 'v'.
		markSolarTerm(day(5), "v");
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm(AV_alarmrcvr.class).getType());
		int[] rung = {0};
		// Counts the media players created; the expected five matches the five notifications
		// checked below.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> rung[0]++);
		fire(AV_alarmrcvr.class);
		assertEquals(5, rung[0]);
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The notification ids checked are 1 for the anniversary, 3 for the event, 5 for the
		// D-day, 4 for the schedule and 2 for the term; each check also names the screen that a
		// tap on the notification opens.
		assertNote(1, md(3) + ", " + weekday(3) + "\n결혼기념일", AV_checked.class);
		assertNote(3, day(2) + ", " + weekday(2) + "\n창립기념일", AV_evchdview.class);
		assertNote(5, day(101) + "\n수능", AV_ddayManager.class);
		assertNote(4, md(4) + ", " + weekday(4) + "\n치과 예약", AV_ijchecked.class);
		assertNote(2, day(5) + "\n동지", AV_jgchecked.class);
	}

	@Test
	public void greetingGoesOutOnTheDayAndIsLogged() throws Exception {
		Host.boot();
		Host.launch(AV_introScreen.class);
		only("av", 0, 7);
		// The week column holds a letter, spaces and the phone number; the log check below shows
		// the letter and the number stored separately.
		insert("atable", "어머니 생신", "1950-", md(0), "B   010-1234-5678", "양", " ", "생");
		// The greeting is the text the app stored under msg02; it is read before the alarm so it
		// can be compared with what was sent.
		String text = PreferenceManager.getDefaultSharedPreferences(app).getString("msg02", null);
		fire(AV_alarmrcvr.class);
		TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("010-1234-5678", sent.getDestinationAddress());
		// The SMS may be sent in several parts; joined together they must equal the stored text.
		assertEquals(text, String.join("", sent.getParts()));
		try (Cursor c = new AV_dbHelper(app).getReadableDatabase()
				.rawQuery("SELECT date, week, lunar, option FROM dtable WHERE flag = 'snt'", null)) {
			assertTrue(c.moveToNext());
			assertEquals("어머니 생신", c.getString(0));
			assertEquals("B", c.getString(1));
			assertEquals("010-1234-5678", c.getString(2));
			assertEquals(text, c.getString(3));
		}
		assertNote(1, md(0) + ", " + weekday(0) + "\n어머니 생신", AV_checked.class);
	}

	@Test
	public void anniversaryCheckWaitsOffTheMainThread() {
		Host.boot();
		Host.launch(AV_introScreen.class);
		only("av", 0, 7);
		insert("atable", "결혼기념일", "2010-", md(0), "", "양", " ", "기");
		// The time is read before startCommand to measure how long the start holds the test's
		// thread.
		Instant start = Instant.now();
		Robolectric.buildService(AV_checkService_av.class, new Intent(AV_checkService_av.ACTION_UPDATE)).create().startCommand(0, 1);
		// The check waits 3 s after each match; the main thread must not wait with it.
		assertTrue(Duration.between(start, Instant.now()).toMillis() < 3000);
		// settle waits for the background check to finish before the notification is read.
		Host.settle();
		assertNote(1, md(0) + ", " + weekday(0) + "\n결혼기념일", AV_checked.class);
	}

	@Test
	public void hourlyAlarmNotifiesAScheduleTwoHoursAheadAndTurnsOldTimesInto24HourRowByRow() throws Exception {
		// At 10:10 local time, today's 12:30 schedule lies a little over two hours ahead.
		phoneClockAt(10, 10);
		Host.boot();
		Host.launch(AV_introScreen.class);
		// Times in the older 12-hour form, and two rows that share a name.
		insert("ctable", "팀 회의", day(0), "오후 12 : 30", "본사", "양", " ", " ");
		insert("ctable", "팀 회의", day(1), "10:00", "지점", "양", " ", " ");
		insert("ctable", "야간 점검", day(2), "오전 12 : 05", "서버실", "양", " ", " ");
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm(AV_alarmrcvrH.class).getType());
		fire(AV_alarmrcvrH.class);
		// The hourly reminder uses id 0 and opens today's schedule screen.
		assertNote(0, "12:30\n팀 회의", AV_iljungToday.class);
		List<String> rows = new ArrayList<>();
		try (Cursor c = new AV_dbHelper(app).getReadableDatabase()
				.rawQuery("SELECT year, date, week FROM ctable ORDER BY _id", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
			}
		}
		// The rows are read in insert order: both 12-hour times are rewritten, and the 10:00 row
		// stays as it was even though its name repeats.
		assertEquals(List.of(day(0) + " 12:30 본사", day(1) + " 10:00 지점", day(2) + " 00:05 서버실"), rows);
	}

	@Test
	public void hourlyAlarmAt23NotifiesAScheduleAtHalfPastMidnight() throws Exception {
		// At 23:10, tomorrow's 00:30 is within two hours, so the search has to cross midnight into
		// day(1).
		phoneClockAt(23, 10);
		Host.boot();
		Host.launch(AV_introScreen.class);
		insert("ctable", "야간 점검", day(1), "00:30", "서버실", "양", " ", " ");
		fire(AV_alarmrcvrH.class);
		assertNote(0, "00:30\n야간 점검", AV_iljungToday.class);
	}

	@Test
	public void bootSetsTheDailyAlarmsAgain() {
		Host.boot();
		// Stores the daily time in the preferences; the checks below expect the daily alarm at
		// 19:30.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("ampm", "오후").putString("hour", "07시").putString("minute", "30분").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.follow(null);
		// passed lists, in order, the activities that the boot broadcast led to.
		assertEquals("[AV_alarmset, AV_alarmsetBuilder, AV_alarmsetH]", Host.passed.toString());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm(AV_alarmrcvr.class).getType());
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm(AV_alarmrcvrH.class).getIntervalMs());
		// Each entry is a receiver, an hour and a minute; the builder's 4:35 is set by no
		// preference in this test.
		for (Object[] set : new Object[][] {{AV_alarmrcvr.class, 19, 30}, {AV_builderStarter.class, 4, 35}}) {
			ScheduledAlarm a = alarm((Class<?>) set[0]);
			Calendar at = Calendar.getInstance();
			// The trigger minus elapsed time now, plus wall time now, gives the wall-clock
			// trigger; the extra 30 s let a trigger set a little before the minute still read that
			// minute.
			at.setTimeInMillis(System.currentTimeMillis() + a.getTriggerAtMs() - SystemClock.elapsedRealtime() + 30_000);
			assertEquals(set[1], at.get(Calendar.HOUR_OF_DAY));
			assertEquals(set[2], at.get(Calendar.MINUTE));
			assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
		}
	}

	@Test
	public void soundOffSilencesEventRemindersToo() throws Exception {
		Host.boot();
		Host.launch(AV_introScreen.class);
		insert("btable", "창립기념일", " ", day(0).substring(8) + "일", "1일간", " ", "양", "wd");
		int[] played = {0};
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
		// Sound is switched off after the row is added; the event service must still post
		// notification 3 but create no player.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("띵동", false).commit();
		// The intent is started by action with the package set, so Host.startService resolves it
		// through the package manager.
		Host.startService(new Intent(AV_checkService_ev.ACTION_UPDATE).setPackage(app.getPackageName()));
		assertNotNull(shadowOf(notes).getNotification(3));
		assertEquals(0, played[0]);
	}

	/** The phone's clock reads hh:mm: its time zone is chosen so. */
	private void phoneClockAt(int hour, int minute) {
		// utcMinute is the number of minutes since midnight UTC, and offset is the number of
		// minutes to add to reach hour:minute, folded into the range -719 to 720. For example, at
		// 01:00 UTC a target of 10:10 gives offset 550 and the zone GMT+09:10.
		long utcMinute = Math.floorMod(System.currentTimeMillis(), 86_400_000L) / 60_000;
		long offset = Math.floorMod(hour * 60 + minute - utcMinute, 24 * 60);
		offset = offset > 12 * 60 ? offset - 24 * 60 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void restoreClock() {
		// Puts the default zone back so later tests in the same JVM are not affected by
		// phoneClockAt.
		TimeZone.setDefault(zone);
	}

	/** Chooses a value of a list on the settings screen, as a tap on that entry does. */
	private static void pick(AV_alsettings screen, String key, String value) {
		ListPreference list = (ListPreference) screen.findPreference(key);
		// The index is found from the entry's value, and setValueIndex stores that value the way a
		// tap on the entry does.
		list.setValueIndex(list.findIndexOfValue(value));
	}

	/** Switches on the one offset of a reminder kind, the others off, as its settings screen does. */
	private void only(String kind, int on, int last) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		// Writes the keys kind0 through kindlast; for example only("av", 3, 7) sets av3 to true
		// and every other key from av0 to av7 to false.
		for (int n = 0; n <= last; n++) {
			e.putBoolean(kind + n, n == on);
		}
		e.commit();
	}

	/** Puts a solar term's letter into the day table's flag of that day. */
	private void markSolarTerm(String date, String letter) {
		SQLiteDatabase db = new AV_dbHelper2(app).getWritableDatabase();
		// Keeps the first letter and everything from the third letter on, so only the second
		// letter of the flag is replaced.
		db.execSQL("UPDATE ctable SET flag = substr(flag, 1, 1) || ? || substr(flag, 3) WHERE week = ?",
				new Object[] {letter, date});
		db.close();
	}

	private ScheduledAlarm alarm(Class<?> receiver) {
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			// Returns the first alarm in the shadow's list whose saved intent targets the
			// receiver.
			if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				return a;
			}
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	/** The alarm goes off: its PendingIntent is sent, the receiver runs, its services start. */
	private void fire(Class<?> receiver) throws Exception {
		// Sending runs the receiver under Robolectric; follow(null) then creates the activities
		// and services it started.
		alarm(receiver).operation.send();
		Host.follow(null);
	}

	private void assertNote(int id, String text, Class<?> opens) {
		Notification n = shadowOf(notes).getNotification(id);
		assertNotNull("notification " + id, n);
		FrameLayout parent = new FrameLayout(app);
		// The notification's RemoteViews are inflated into a throwaway parent so that its text
		// view can be read.
		TextView shown = n.contentView.apply(app, parent).findViewById(R.id.text);
		assertEquals(text, shown.getText().toString());
		assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static String weekday(int ahead) {
		// Returns the full Korean name of the weekday, as the notification text shows it.
		return daysAhead(ahead).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.KOREAN);
	}

	private static Calendar daysAhead(int ahead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, ahead);
		return c;
	}
}
