/*
 * Exercises the month calendar (cdr) and the monthly planner (cda), together with the setting
 * (pr5) that hides schedules, under Robolectric. Tests enter an anniversary, a schedule and a
 * monthly event through the app's own entry screens on three days of this month, fixed by the
 * fields. They then read the grid cells and the list rows back through the adapters' getView, and
 * they find a day's cell by scanning for its two-digit number. Other tests start the rebuild
 * services, rotate the screen while it builds, browse to later months, and open a day's detail
 * from the planner. The helpers assume the dates the app computes match the test's own Calendar
 * taken at construction.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.open;
import static com.IxsaTix.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two month calendars, from the main menu's cdr, cda and pr5 buttons. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * The intro screen that the cdr, cda and pr5 buttons are pressed on.
	 */
	private Activity main;
	// Today as the app computes it, and two other days of this month for a schedule and an event.
	private final Calendar now = Calendar.getInstance();
	/**
	 * Today's day of the month, the anchor for the other two days and for the D-day texts.
	 */
	private final int today = now.get(Calendar.DAY_OF_MONTH);
	/**
	 * today % 28 + 1 always lies in 1..28, so the day exists in every month, and it is never
	 * today: today 27 gives 28, today 28 gives 1, today 31 gives 4.
	 */
	private final int sday = today % 28 + 1;
	/**
	 * One day past sday in the same 1..28 cycle, so it differs from both sday and today: today 27
	 * gives sday 28 and eday 1.
	 */
	private final int eday = (today + 1) % 28 + 1;
	/**
	 * The prefix of every full date the app passes, e.g. "2026-03-"; substring(5) leaves "03-",
	 * the form the list rows start with.
	 */
	private final String ym = String.format("%1$tY-%1$tm-", now); // "yyyy-mm-"

	@Before
	public void start() {
		Host.boot();
		main = Host.launch(AV_introScreen.class);
	}

	@Test
	public void calendarListsWhatDayTapEntersAndBrowses() {
		Activity cal = open(main, R.id.cdr);
		// The header shows the year and the month with two spaces between them, e.g. "2026년  03월".
		assertEquals(String.format("%1$tY년  %1$tm월", now), text(cal, R.id.ym));
		// A tap on today offers both entry screens; the anniversary goes in through 기념일 등록.
		AlertDialog d = tapDay(cal, today);
		// The tap dialog shows the tapped date, and its positive button opens the anniversary form
		// with that date in todayKey.
		assertEquals("선택하신 날자=  " + ym + dd(today), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity e = Host.follow(cal);
		assertEquals(ym + dd(today), e.getIntent().getStringExtra("todayKey"));
		anniversary(e, "민수 생일");
		// The schedule's day through 일정 등록.
		cal = open(main, R.id.cdr);
		// The neutral button of the same dialog opens the schedule form for sday instead.
		tapDay(cal, sday).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		e = Host.follow(cal);
		assertEquals(ym + dd(sday), e.getIntent().getStringExtra("todayKey"));
		schedule(e, "팀 회의");
		event(eday, "월례 모임");

		cal = open(main, R.id.cdr);
		List<String> rows = rows(cal);
		// Each list row is month-day, name and D-day. Today's entry reads 오늘, and the others read
		// as dday computes them.
		assertTrue(rows.toString(), rows.contains(ym.substring(5) + dd(today) + " 민수 생일 오늘"));
		assertTrue(rows.toString(), rows.contains(ym.substring(5) + dd(sday) + " 팀 회의 " + dday(sday)));
		assertTrue(rows.toString(), rows.contains(ym.substring(5) + dd(eday) + " 월례 모임 " + dday(eday)));
		GridView g = (GridView) cal.findViewById(R.id.grid);
		for (int day : new int[] {today, sday, eday}) {
			View c = g.getAdapter().getView(position(g, day), null, g);
			// A day that has an entry draws its number in opaque blue.
			assertEquals(0xff0000ff, ((TextView) c.findViewById(R.id.a1)).getCurrentTextColor());
		}

		cal.findViewById(R.id.findp).performClick();
		Activity next = Host.follow(cal);
		// The findp button opens the next month; now is moved to match it, and later uses of now
		// see that month.
		now.add(Calendar.MONTH, 1);
		assertEquals(String.format("%1$tY년  %1$tm월", now), text(next, R.id.ym));
		next.findViewById(R.id.home).performClick();
		assertTrue(Host.follow(next) instanceof MainScreen);
	}

	@Test
	public void headerShowsEachYearOfTheDayTableOnlyAndBlankCellsShowNothing() {
		// 202103 is passed as ymKey to open March 2021 directly.
		Activity march = month("202103");
		assertEquals("2021년  03월", text(march, R.id.ym));
		// January 2036 is outside the day table, so the header says the month is not supported.
		assertEquals("지원하지 않음", text(month("203601"), R.id.ym));
		// March 2021 begins on a Monday: the blank cell before it, bound into day 01's grey cell.
		GridView g = (GridView) march.findViewById(R.id.grid);
		// Position 0 is the blank before a Monday start. Passing day 01's cell as the convertView
		// checks that binding a blank clears the number and sets the grey background to color 0.
		View blank = g.getAdapter().getView(0, cell(g, 1), g);
		assertEquals("", text(blank, R.id.a1));
		assertEquals(0, ((ColorDrawable) blank.findViewById(R.id.cg).getBackground()).getColor());
	}

	@Test
	public void earlyRebuildsStopWithTheirCommandAndPutEachNameOnItsOwnDay() {
		// today % 27 + 1 lies in 1..27 and differs from today, so the anniversary falls on another
		// day of this month.
		anniversary(launchWithDate(AV_entry.class, today % 27 + 1), "민수 생일");
		Application app = RuntimeEnvironment.getApplication();
		int before = openDatabases();
		// Both early-morning rebuilds, the calendar's and the planner's, must stop themselves once
		// done.
		for (String action : new String[] {AV_dataBuilder_cal.ACTION_UPDATE, AV_dataBuilder_kcal.ACTION_UPDATE}) {
			Service s = Host.startService(new Intent(action).setPackage(app.getPackageName()));
			assertTrue(action, shadowOf(s).isStoppedBySelf());
		}
		// The count of open connection pools is the same after the rebuilds, so they left no
		// database open.
		assertEquals(before, openDatabases());
		namesOnTheirDays(open(main, R.id.cdr));
		// With the stored first-day offsets missing, the screen builds the month again.
		new AV_dbHelper3(app).getWritableDatabase().execSQL("UPDATE j_table SET clm08 = NULL");
		namesOnTheirDays(open(main, R.id.cdr));
	}

	@Test
	public void turningTheScreenWhileItBuildsShowsEachDayOnce() {
		// A phone runs the AsyncTasks of an app of this target (10) side by side.
		AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		try {
			eachDayOnce(turned(Robolectric.buildActivity(AV_CalViewer.class)));
			// The planner opens this month when its msbKey extra is tmth.
			eachDayOnce(turned(Robolectric.buildActivity(AV_KialCalendar.class,
					new Intent(RuntimeEnvironment.getApplication(), AV_KialCalendar.class).putExtra("msbKey", "tmth"))));
		} finally {
			AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}

	/** Turns the screen while its first build runs; the grid of the screen made anew. */
	private static GridView turned(ActivityController<? extends Activity> screen) {
		screen.create();
		// Flips the current orientation, portrait to landscape or back, so that
		// configurationChange recreates the activity while its build is in flight.
		Configuration c = new Configuration(screen.get().getResources().getConfiguration());
		c.orientation = c.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(c);
		Host.settle();
		// screen.get() now returns the recreated activity, so this is the new screen's grid.
		return (GridView) screen.get().findViewById(R.id.grid);
	}

	private Activity month(String ym) {
		return Host.launch(AV_CalViewer.class, new Intent(RuntimeEnvironment.getApplication(), AV_CalViewer.class).putExtra("ymKey", ym));
	}

	@Test
	public void browsedMonthTakesTapsUpToItsOwnLength() {
		Activity cal = open(main, R.id.cdr);
		// Months of the same length would not show the difference, so the loop stops at the first
		// month whose length differs from this one.
		int length = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Browse to the first month whose length differs from this month's.
		do {
			cal.findViewById(R.id.findp).performClick();
			cal = Host.follow(cal);
			now.add(Calendar.MONTH, 1);
		} while (now.getActualMaximum(Calendar.DAY_OF_MONTH) == length);
		int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		AlertDialog d = tapDay(cal, last);
		// The dialog's date is built as "yyyy-mm-" plus the day with no zero padding, e.g. "…-30".
		assertEquals(String.format("선택하신 날자=  %1$tY-%1$tm-", now) + last, shadowOf(d).getMessage().toString());
		GridView g = (GridView) cal.findViewById(R.id.grid);
		// The cell right after the last day is past the browsed month's length, so the tap must
		// open no new dialog: the latest dialog stays the same one.
		g.performItemClick(null, position(g, last) + 1, 0);
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingHidesSchedulesFromTheCalendar() {
		// The schedule is entered straight into the schedule form for sday, not through the
		// calendar's tap.
		schedule(launchWithDate(AV_iljungEntry.class, sday), "팀 회의");
		assertTrue(rows(open(main, R.id.cdr)).toString().contains("팀 회의"));
		PreferenceActivity s = (PreferenceActivity) open(main, R.id.pr5);
		CheckBoxPreference p = (CheckBoxPreference) s.findPreference("iprkey");
		// The pr5 setting starts checked. Clearing it and finishing the settings screen makes the
		// next calendar leave schedules out of its list.
		assertTrue(p.isChecked());
		p.setChecked(false);
		s.finish();
		List<String> rows = rows(open(main, R.id.cdr));
		assertFalse(rows.toString(), rows.toString().contains("팀 회의"));
	}

	@Test
	public void plannerShowsNamesOnTheirDaysAndTodaysDetail() {
		anniversary(launchWithDate(AV_entry.class, today), "민수 생일");
		schedule(launchWithDate(AV_iljungEntry.class, sday), "팀 회의");
		event(eday, "월례 모임");
		Activity k = open(main, R.id.cda);
		assertEquals(String.format("%1$tY년 %1$tm월의 계획", now), text(k, R.id.ym));
		GridView g = (GridView) k.findViewById(R.id.grid);
		// The planner grid is padded to whole weeks of seven cells.
		assertEquals(0, g.getAdapter().getCount() % 7);
		// Each kind of entry has its own line in the cell: anniversaries in a3, schedules in a4,
		// events in a5.
		assertEquals("민수 생일", text(cell(g, today), R.id.a3));
		assertEquals("팀 회의", text(cell(g, sday), R.id.a4));
		assertEquals("월례 모임", text(cell(g, eday), R.id.a5));
		// Rebinding today's cell for sday must reset its background to white, so that no marking
		// stays on a recycled cell.
		View reused = g.getAdapter().getView(position(g, sday), cell(g, today), g);
		assertEquals(0xffffffff, ((ColorDrawable) reused.findViewById(R.id.cald).getBackground()).getColor());

		// Tapping today's cell opens the day detail; after a restart its heading still starts with
		// the date and an underscore.
		g.performItemClick(null, position(g, today), 0);
		Activity detail = Host.follow(k);
		assertTrue(Host.restart(detail));
		assertTrue(text(detail, R.id.wk).startsWith(ym + dd(today) + "_"));
		View row = detailRow(detail, "민수 생일");
		assertEquals("오늘", text(row, R.id.tage));
		// The anniversary entered this year counts zero years, shown as 000주년.
		assertEquals("000주년", text(row, R.id.dday));
		// Going back from the detail returns to the planner on the same month.
		detail.onBackPressed();
		assertEquals(String.format("%1$tY년 %1$tm월의 계획", now), text(Host.follow(detail), R.id.ym));
	}

	@Test
	public void pickerOpensChosenMonthAndRefusesMissingChoice() {
		Activity k = open(main, R.id.cda);
		// The header's cda view opens the month picker, which refuses to go on until both a year
		// and a month are chosen.
		k.findViewById(R.id.cda).performClick();
		Activity p = Host.follow(k);
		p.findViewById(R.id.btn_input).performClick();
		assertEquals("연도를 선택하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		p.findViewById(R.id.y24).performClick();
		p.findViewById(R.id.btn_input).performClick();
		assertEquals("달(月)을 선택하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		p.findViewById(R.id.m10).performClick();
		p.findViewById(R.id.btn_input).performClick();
		Activity oct = Host.follow(p);
		assertEquals("2024년 10월의 계획", text(oct, R.id.ym));
		GridView g = (GridView) oct.findViewById(R.id.grid);
		// October 2024 shows the bundled 개천절 on the 3rd.
		assertEquals("개천절", text(cell(g, 3), R.id.a3));
		// Binding the leading blank into the 3rd's cell must clear both the day number and the
		// name.
		View blank = g.getAdapter().getView(0, cell(g, 3), g);
		assertEquals("", text(blank, R.id.a1));
		assertEquals("", text(blank, R.id.a3));

		g.performItemClick(null, position(g, 3), 0);
		Activity detail = Host.follow(oct);
		// The detail heading is the date, an underscore and the weekday name.
		assertEquals("2024-10-03_목요일", text(detail, R.id.wk));
		assertEquals("4357주년", text(detailRow(detail, "개천절"), R.id.dday));
		detail.onBackPressed();
		assertEquals("2024년 10월의 계획", text(Host.follow(detail), R.id.ym));
	}

	// ---- entry through the app's own screens

	private Activity launchWithDate(Class<? extends Activity> c, int day) {
		// Opens an entry screen straight for a day of this month, passing the date in todayKey as
		// the calendar's tap does.
		return Host.launch(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("todayKey", ym + dd(day)));
	}

	private static void anniversary(Activity e, String name) {
		((EditText) e.findViewById(R.id.arnb)).setText(name);
		e.findViewById(R.id.sol).performClick();
		// Position 1 of the flag spinner; the form then saves as a solar anniversary.
		select(e, R.id.f, 1);
		save(e);
	}

	private static void schedule(Activity e, String name) {
		((EditText) e.findViewById(R.id.arnb)).setText(name);
		((EditText) e.findViewById(R.id.plcb)).setText("회의실");
		e.findViewById(R.id.sol).performClick();
		// Position 1 of the schedule spinner, then a 10:30 time from the time picker, before the
		// save.
		select(e, R.id.p, 1);
		e.findViewById(R.id.timepick).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(10, 30);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		save(e);
	}

	/** A monthly event from the given day, as the event screen's "wd" tab enters it. */
	private static void event(int day, String name) {
		// The event screen's wd tab opened on its own, outside the tab host.
		Activity e = Host.launch(AV_evinputwd.class);
		((EditText) e.findViewById(R.id.name)).setText(name);
		// The wth spinner's position is the day of the month itself, so position day sets the
		// event's starting day.
		select(e, R.id.wth, day);
		select(e, R.id.wek, 1);
		e.findViewById(R.id.sol).performClick();
		e.findViewById(R.id.btn_input).performClick();
		Host.follow(e);
		assertEquals("등록완료!!", ShadowToast.getTextOfLatestToast());
	}

	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		// Lets the spinner's selection callback run before the next step reads the form.
		Host.settle();
	}

	private static void save(Activity e) {
		e.findViewById(R.id.btn_input).performClick();
		// Every entry form confirms a save with the same toast and then opens the next screen,
		// which is followed so it is left behind.
		assertEquals("등록하였습니다.", ShadowToast.getTextOfLatestToast());
		Host.follow(e);
	}

	// ---- reading the screens

	private static AlertDialog tapDay(Activity cal, int day) {
		GridView g = (GridView) cal.findViewById(R.id.grid);
		g.performItemClick(null, position(g, day), 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every tap on a day opens the same titled dialog with 기념일 등록 and 일정 등록 choices.
		assertEquals("기념일 또는 일정 등록", shadowOf(d).getTitle().toString());
		return d;
	}

	private static int position(GridView g, int day) {
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			// Cells are matched by their two-digit text, so blank cells never match.
			if (text(g.getAdapter().getView(i, null, g), R.id.a1).equals(dd(day))) {
				return i;
			}
		}
		// A day the grid does not show fails the test at once.
		throw new AssertionError("no cell for day " + day);
	}

	/** The grid shows each day of this month in one cell, besides blank cells. */
	private void eachDayOnce(GridView g) {
		Set<String> days = new HashSet<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			String day = text(g.getAdapter().getView(i, null, g), R.id.a1);
			// A blank cell may repeat, but a day number seen twice fails the test. The count must
			// then equal the month's length, so no day is missing either.
			assertTrue(day, day.isEmpty() || days.add(day));
		}
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
	}

	private static View cell(GridView g, int day) {
		return g.getAdapter().getView(position(g, day), null, g);
	}

	/** The day detail's row for the named entry. */
	private static View detailRow(Activity detail, String name) {
		ListView l = (ListView) detail.findViewById(R.id.listViewLog);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			// Finds the row by its name view; the row's other views hold its D-day texts.
			if (text(v, R.id.name).equals(name)) {
				return v;
			}
		}
		throw new AssertionError("no row for " + name);
	}

	/** The calendar's list rows as "MM-DD name D-day". */
	private static List<String> rows(Activity cal) {
		ListView l = (ListView) cal.findViewById(R.id.listViewLog);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			rows.add(text(v, R.id.date) + " " + text(v, R.id.name) + " " + text(v, R.id.dday));
		}
		return rows;
	}

	/** Each name that the month grid keeps for a day is one that the list shows on that day. */
	private void namesOnTheirDays(Activity cal) {
		String rows = rows(cal).toString();
		// The grid's adapter is a CursorAdapter over the month table. In each row, column 5 holds
		// the two-digit day and column 1 the name, if any.
		Cursor days = ((CursorAdapter) ((GridView) cal.findViewById(R.id.grid)).getAdapter()).getCursor();
		for (int i = 0; days.moveToPosition(i); i++) {
			String day = days.getString(5), name = days.getString(1);
			// Blank cells have an empty day, and empty days have a null name; neither is checked.
			if (!day.isEmpty() && name != null) {
				// The trailing space keeps one name from matching as the prefix of a longer one.
				assertTrue(day + " " + name, rows.contains(ym.substring(5) + day + " " + name + " "));
			}
		}
	}

	/** The databases that the app holds open. */
	private static int openDatabases() {
		int[] n = {0};
		// SQLiteDebug's dump prints one "Connection pool for" line per open database, and those
		// lines are counted.
		SQLiteDebug.dump(line -> n[0] += line.startsWith("Connection pool for") ? 1 : 0, new String[0]);
		return n[0];
	}

	private String dday(int day) {
		// A sign and three digits: with today 10, day 12 gives "-002" and day 8 gives "+002".
		return (day > today ? "-" : "+") + String.format("%03d", Math.abs(day - today));
	}

	/**
	 * Two-digit days, as the grid cells and dates print them: 7 gives "07".
	 */
	private static String dd(int day) {
		return String.format("%02d", day);
	}
}
