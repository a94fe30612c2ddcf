/*
 * Checks the daily rebuild that the app schedules with AlarmManager, and the home-screen widget.
 * The rebuild test sends the alarm's PendingIntent itself, lets Host.follow(null) run every
 * activity and service that follows, and then reads the result tables through the app's own
 * helpers with one and count. The widget tests create a widget through Robolectric's
 * AppWidgetManager shadow. That starts the update service, which follow or startCommand then runs,
 * and the tests inspect the views the shadow inflated for the widget. exec and one open a helper
 * and close it again before they return.
 */
package com.IxsaTix;

import static com.IxsaTix.OverviewTest.day;
import static com.IxsaTix.OverviewTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The early-morning rebuild of the lists, the home-screen widget and its settings. */
@RunWith(RobolectricTestRunner.class)
public class RebuildWidgetTest {
	/**
	 * The Robolectric application of the current test; the alarm and widget managers are taken
	 * from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void earlyAlarmRebuildsTheListsThatTheScreensThenShow() throws Exception {
		Host.boot();
		Activity main = Host.launch(AV_introScreen.class);
		insert("ctable", "팀 회의", day(0), "10:00", "본사", "양", " ", " ");
		insert("btable", "창립기념일", " ", day(0).substring(8) + "일", "1일간", " ", "양", "wd");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Only the alarms whose saved intent targets AV_builderStarter are sent; they were
		// scheduled during the launch above.
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			if (AV_builderStarter.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				a.operation.send();
			}
		}
		// follow(null) starts from no activity and only creates what the alarm started; it returns
		// null if every activity it created finished.
		Host.follow(null);
		// Each builder stamps its column of the 'uf' row with today.
		assertEquals(day(0) + day(0) + day(0) + day(0) + day(0) + day(0),
				one(new AV_dbHelper(app), "SELECT name || year || date || week || lunar || option FROM dtable WHERE flag = 'uf'"));
		assertTrue(count(new AV_dbHelper3(app), "a_table") > 0);
		assertEquals("팀 회의", one(new AV_dbHelper3(app), "SELECT group_concat(clm01) FROM b_table"));
		assertEquals("창립기념일", one(new AV_dbHelper3(app), "SELECT group_concat(clm01) FROM c_table"));
		assertTrue(count(new AV_dbHelper2(app), "btable") > 0);
		assertTrue(count(new AV_dbHelper3(app), "i_table") > 0);
		assertTrue(count(new AV_dbHelper4(app), "g_table") > 0);
		// The highest id after the rebuild is checked again once the list has opened, which shows
		// the screen read the built rows and did not rebuild them.
		String built = one(new AV_dbHelper3(app), "SELECT max(_id) FROM a_table");
		main.findViewById(R.id.kn3).performClick();
		Activity list = Host.follow(main);
		assertTrue(list instanceof AV_avyearlist);
		ListView rows = list.findViewById(R.id.listViewLog);
		// The list shows exactly as many rows as the rebuild built.
		assertEquals(count(new AV_dbHelper3(app), "a_table"), rows.getAdapter().getCount());
		assertEquals(built, one(new AV_dbHelper3(app), "SELECT max(_id) FROM a_table"));
	}

	@Test
	public void widgetShowsTodaysPlansAndOpensTheApp() {
		Host.boot();
		Activity main = Host.launch(AV_introScreen.class);
		insert("atable", "결혼기념일", "2010-", day(0).substring(5), "", "양", " ", "기");
		// Writes 'v' as the second letter of today's flag in the day table, so today carries the
		// term that the widget shows under jname.
		exec(new AV_dbHelper2(app), "UPDATE ctable SET flag = substr(flag, 1, 1) || 'v' || substr(flag, 3) WHERE week = ?", day(0));
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// createWidget runs the provider's update, and that update starts the update service;
		// follow(null) then runs the service.
		int id = shadowOf(widgets).createWidget(AV_widgetprovider55.class, R.layout.av_widgetprovider55);
		Host.follow(null);
		// The rebuilt e_table row holds the anniversary in clm06 and the term's name in clm12.
		assertEquals("결혼기념일 동지", one(new AV_dbHelper3(app), "SELECT clm06 || ' ' || clm12 FROM e_table"));
		View shown = shadowOf(widgets).getViewFor(id);
		assertEquals("<오늘의 계획>", ((TextView) shown.findViewById(R.id.dname)).getText().toString());
		assertEquals("결혼기념일", ((TextView) shown.findViewById(R.id.kname)).getText().toString());
		assertEquals("동지", ((TextView) shown.findViewById(R.id.jname)).getText().toString());
		assertEquals(View.GONE, shown.findViewById(R.id.mbg01).getVisibility());
		// The click fires the view's pending intent, so the next started activity is the intro
		// screen.
		shown.findViewById(R.id.ffrm).performClick();
		assertEquals(AV_introScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.pr2).performClick();
		Activity settings = Host.follow(main);
		assertTrue(settings instanceof AV_widgetsettings);
		assertEquals(0, ((PreferenceActivity) settings).getPreferenceScreen().getPreferenceCount());
	}

	@Test
	public void widgetUpdateLeavesTheMainThreadFree() {
		Host.boot();
		Host.launch(AV_introScreen.class);
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(AV_widgetprovider55.class, R.layout.av_widgetprovider55);
		// The update service intent that createWidget queued is taken here, before it runs, so
		// that the test can time its start.
		Intent update = shadowOf(app).getNextStartedService();
		long start = System.nanoTime();
		Robolectric.buildService(AV_widgetprovider55.UpdateService55.class, update).create().startCommand(0, 1);
		// The update shows the day after tomorrow and tomorrow for 600 ms each before today.
		assertTrue(System.nanoTime() - start < 1200000000L);
		// settle waits for the update's own threads; only after that is today's date in clm02.
		Host.settle();
		assertEquals(day(0), one(new AV_dbHelper3(app), "SELECT clm02 FROM e_table"));
	}

	@Test
	public void widgetShowsTheEmptyPictureOnADayWithOnlyAnotherMonthsEvent() {
		Host.boot();
		Host.launch(AV_introScreen.class);
		// Removes every anniversary, so the first update sees only the one inserted below.
		exec(new AV_dbHelper(app), "DELETE FROM atable WHERE _id > ?", "0");
		// 'zz' replaces the first two flag letters, the ones that mark a term on that day, so no
		// term falls on today.
		exec(new AV_dbHelper2(app), "UPDATE ctable SET flag = 'zz' || substr(flag, 3) WHERE week = ?", day(0));
		insert("atable", "결혼기념일", "2010-", day(0).substring(5), "", "양", " ", "기");
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(AV_widgetprovider55.class, R.layout.av_widgetprovider55);
		Host.follow(null);
		assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.mbg00).getVisibility());
		// The anniversary is deleted; an event on this week and weekday of another month remains.
		exec(new AV_dbHelper(app), "DELETE FROM atable WHERE name = ?", "결혼기념일");
		Calendar now = Calendar.getInstance();
		// The first letter of today's option column is used as the week number of the month for
		// the event, so it falls on the same week and weekday as today.
		String week = one(new AV_dbHelper2(app), "SELECT substr(option, 1, 1) FROM ctable WHERE week = '" + day(0) + "'");
		// Calendar.MONTH is zero-based, so adding 2 gives the next month as a 1-based number; for
		// example MONTH 5 gives "07".
		insert("btable", "여름휴가", String.format("%02d월", now.get(Calendar.MONTH) % 12 + 2),
				week + "번째주", now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.KOREAN), " ", null, "wc");
		// The refresh broadcast makes the provider update again; follow(null) runs the service it
		// starts.
		app.sendBroadcast(new Intent("com.kial.action.WIDGET_REFRESH55"));
		Host.follow(null);
		View shown = shadowOf(widgets).getViewFor(id);
		assertEquals(View.GONE, shown.findViewById(R.id.mbg00).getVisibility());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.mbg01).getVisibility());
		assertEquals("f", one(new AV_dbHelper3(app), "SELECT clm14 FROM e_table"));
	}

	/**
	 * Runs one statement with its bound arguments, then closes the helper so that no connection
	 * stays open between steps.
	 */
	private static void exec(SQLiteOpenHelper helper, String sql, String... args) {
		helper.getWritableDatabase().execSQL(sql, args);
		helper.close();
	}

	/**
	 * Returns the first column of the first row; the result of moveToNext is not checked, so an
	 * empty result makes getString throw. The cursor is closed by the try block and the helper by
	 * finally.
	 */
	private static String one(SQLiteOpenHelper helper, String sql) {
		try (Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
			c.moveToNext();
			return c.getString(0);
		} finally {
			helper.close();
		}
	}

	/**
	 * The table name is pasted into the SQL; count(*) always returns exactly one row.
	 */
	private static int count(SQLiteOpenHelper helper, String table) {
		return Integer.parseInt(one(helper, "SELECT count(*) FROM " + table));
	}
}
