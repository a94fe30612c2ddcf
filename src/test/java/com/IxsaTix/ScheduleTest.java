/*
 * Drives the schedule screens under Robolectric from the main menu: it enters schedules through
 * the entry form's date and time pickers, then reads the resulting list rows and database tables.
 * Each test boots the app through main(), opens screens with Host.open and takes the activity a
 * screen starts with Host.follow, so screens are checked in the order a user reaches them. The
 * helpers read list adapters directly and reach the app's two databases to seed or count rows.
 * Dates are built relative to today, so the expected texts move with the calendar.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Schedules (일정): entry, register, today, the next 7 days, this year, settings. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/** The solar date days from today, as the app formats it (%tF). */
	private static String day(int days) {
		// Adds the offset to the current date, so day(-31) is 31 days ago. %tF gives yyyy-MM-dd,
		// which later code cuts with substring(5) to get the MM-dd shown in lists.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%1$tF", c);
	}

	/** Today's lunar date, read from the day table as AV_iljungToday reads it. */
	private static String lunarToday() {
		AV_dbHelper2 h = new AV_dbHelper2(RuntimeEnvironment.getApplication());
		// The day table keys each row by its solar date in the week column and keeps the lunar
		// date in date. moveToNext assumes today's row exists; getString would fail on an empty
		// cursor.
		Cursor c = h.getReadableDatabase().rawQuery("SELECT date FROM ctable WHERE week = ?", new String[] { day(0) });
		c.moveToNext();
		String d = c.getString(0);
		c.close();
		h.close();
		return d;
	}

	/**
	 * The assertion holds only if the launch ends on MainScreen, which each test then uses as its
	 * menu.
	 */
	private static Activity main() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		assertTrue(m instanceof MainScreen);
		return m;
	}

	/** Lets a frame pass, so that a dialog's window is attached and what it posts runs. */
	private static void idle() {
		// Advancing the main looper by one second runs every posted message that falls due within
		// that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Fills the entry screen as a user does. A solar date is picked in the DatePicker; a lunar one
	 * is set the way the picker's listener sets it, since a Gregorian picker cannot show every
	 * lunar day (02-30).
	 */
	private static void fill(Activity e, String name, String date, boolean lunar, int kind, int hour, int minute) {
		// A lunar date skips the picker and is written straight into the date display. The lun or
		// sol click after it sets which calendar the form records.
		if (lunar) {
			((TextView) e.findViewById(R.id.datedisplay)).setText(date);
		} else {
			e.findViewById(R.id.datepick).performClick();
			DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// updateDate takes a zero-based month, hence the minus one: a date in month 03 gives
			// the picker 2. The fields are cut at the fixed yyyy-MM-dd positions.
			d.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
					Integer.parseInt(date.substring(8)));
			// Clicking the positive button fires the dialog's date listener, which fills the form;
			// updateDate alone changes only the picker.
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		e.findViewById(lunar ? R.id.lun : R.id.sol).performClick();
		((Spinner) e.findViewById(R.id.p)).setSelection(kind);
		e.findViewById(R.id.timepick).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(hour, minute);
		// As with the date, only the positive click passes the chosen time to the form.
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((TextView) e.findViewById(R.id.arnb)).setText(name);
		((TextView) e.findViewById(R.id.plcb)).setText("본사");
		((TextView) e.findViewById(R.id.memb)).setText("메모");
		// Lets the spinner selection and the dialog dismissals be processed before the caller
		// saves.
		idle();
	}

	/** Enters one schedule from the main menu's ij1 and saves it. */
	private static void enter(Activity m, String name, String date, boolean lunar, int kind, int hour, int minute) {
		Activity e = open(m, R.id.ij1);
		fill(e, name, date, lunar, kind, hour, minute);
		e.findViewById(R.id.btn_input).performClick();
		// A successful save shows this toast and finishes the entry screen. Host.follow then moves
		// to whatever activity comes next; callers open later screens from m again.
		assertEquals("등록하였습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());
		Host.follow(e);
	}

	/** Each list row as its texts joined by "|". */
	private static List<String> rows(Activity a, int... ids) {
		// Each adapter position is bound into a new view, so rows off screen are read too. The ids
		// pick the TextViews to join, e.g. avn and avd give "name|10:00".
		ListView lv = (ListView) a.findViewById(R.id.listViewLog);
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			StringBuilder b = new StringBuilder();
			for (int id : ids) {
				b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
			}
			out.add(b.toString());
		}
		return out;
	}

	/**
	 * Every indicator view a row may show. icons() returns those that are VISIBLE, in this order.
	 */
	private static final int[] ICONS = { R.id.pr01, R.id.pr02, R.id.pr03, R.id.pr04, R.id.pr05, R.id.pr06,
			R.id.pr07, R.id.pr08, R.id.what, R.id.today };

	/** The kind icons that a list row shows. */
	private static List<Integer> icons(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.listViewLog);
		View v = lv.getAdapter().getView(row, null, lv);
		List<Integer> out = new ArrayList<>();
		for (int id : ICONS) {
			if (v.findViewById(id).getVisibility() == View.VISIBLE) {
				out.add(id);
			}
		}
		return out;
	}

	private static void exec(String sql, Object... args) {
		// Each call opens and closes its own helper. The change is written before the screen under
		// test reads the table.
		AV_dbHelper h = new AV_dbHelper(RuntimeEnvironment.getApplication());
		h.getWritableDatabase().execSQL(sql, args);
		h.close();
	}

	private static int count(String sql) {
		AV_dbHelper h = new AV_dbHelper(RuntimeEnvironment.getApplication());
		Cursor c = h.getReadableDatabase().rawQuery(sql, null);
		// Counts by cursor size, so a query that matches nothing gives 0.
		int n = c.getCount();
		c.close();
		h.close();
		return n;
	}

	@Test
	public void entryRefusesEmptyTitleAndSavesTheRow() {
		Activity m = main();
		Activity e = open(m, R.id.ij1);
		// With an empty title, saving shows the alert and writes nothing to ctable.
		fill(e, "", day(0), false, 1, 9, 30);
		e.findViewById(R.id.btn_input).performClick();
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("아차차!!", shadowOf(a).getTitle().toString());
		assertEquals("일정 이름을 빼먹었네요.", shadowOf(a).getMessage().toString());
		assertEquals(0, count("SELECT * FROM ctable"));

		((TextView) e.findViewById(R.id.arnb)).setText("점심");
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("등록하였습니다.", ShadowToast.getTextOfLatestToast());
		// Checks the saved row's columns as the form wrote them: the solar date in year, the time
		// in date, the place in week, the calendar marker in lunar, the memo in option, and
		// spinner entry 1 as flag.
		assertEquals(1, count("SELECT * FROM ctable WHERE name = '점심' AND year = '" + day(0)
				+ "' AND date = '09:30' AND week = '본사' AND lunar = '양' AND option = '메모' AND flag = '약속'"));
	}

	@Test
	public void todayWeekAndYearListsShowTheirSchedules() {
		Activity m = main();
		// Today's lunar date is read first so that the lunar schedule falls on today.
		String lunar = lunarToday();
		enter(m, "양력오늘", day(0), false, 1, 10, 0);
		enter(m, "음력오늘", lunar, true, 2, 11, 0);
		enter(m, "다음주", day(7), false, 3, 12, 0);

		Activity t = open(m, R.id.ij3);
		assertTrue(t instanceof AV_iljungToday);
		assertTrue(Host.restart(t));
		// Today's list holds the two schedules for today, solar and lunar, and not next week's.
		assertEquals(List.of("양력오늘|10:00", "음력오늘|11:00"), rows(t, R.id.avn, R.id.avd));

		String md0 = day(0).substring(5), md7 = day(7).substring(5);
		// The year list's D-text is "오늘" for today and a three-digit count otherwise, with "-" for
		// days ahead, so seven days ahead reads "-007".
		List<String> year = List.of("양력오늘|" + md0 + "|오늘", "음력오늘|" + md0 + "|오늘", "다음주|" + md7 + "|-007");
		Activity y = open(m, R.id.ij5);
		assertTrue(y instanceof AV_ijyearlist);
		assertTrue(Host.restart(y));
		assertEquals(year, rows(y, R.id.cm01, R.id.cm02, R.id.cm07));
		// The menu's ol2 entry opens the same year list.
		assertEquals(year, rows(open(m, R.id.ol2), R.id.cm01, R.id.cm02, R.id.cm07));

		Activity w = open(m, R.id.al2);
		assertTrue(w instanceof AV_ijchecked);
		assertTrue(Host.restart(w));
		assertEquals(year, rows(w, R.id.cm01, R.id.cm02, R.id.cm07));
		// Row 0 was entered with kind 1 and shows only pr01.
		assertEquals(List.of(R.id.pr01), icons(w, 0));

		// The nightly builder fills the year list's table and stops, so that the next night's
		// command gets a new instance and that night's date.
		Service b = Host.startService(new Intent(AV_dataBuilder_ij.ACTION_UPDATE).setPackage(m.getPackageName()));
		// The service stopped itself after its single command, and the year list it rebuilt still
		// shows the same rows.
		assertTrue(shadowOf(b).isStoppedBySelf());
		assertEquals(year, rows(open(m, R.id.ij5), R.id.cm01, R.id.cm02, R.id.cm07));
	}

	@Test
	public void registerEditsAndTodayDeletes() {
		Activity m = main();
		enter(m, "회식", day(0), false, 2, 19, 0);
		Activity r = open(m, R.id.ij2);
		assertTrue(r instanceof AV_iljungMaster);
		assertTrue(Host.restart(r));
		// The register's columns are name, calendar marker, date, time and kind; kind 2 shows as
		// "모임".
		int[] cols = { R.id.cm01, R.id.cm02, R.id.cm03, R.id.cm04, R.id.cm08 };
		assertEquals(List.of("회식|양|" + day(0) + "|19:00|모임"), rows(r, cols));
		assertEquals(List.of(R.id.pr02), icons(r, 0));

		shadowOf((ListView) r.findViewById(R.id.listViewLog)).performItemClick(0);
		// The positive button of the item dialog opens the modifier screen, which Host.follow
		// returns.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity e = Host.follow(r);
		assertTrue(e instanceof AV_iljungModifier);
		assertEquals("회식", ((TextView) e.findViewById(R.id.arnb)).getText().toString());
		assertEquals("양", ((TextView) e.findViewById(R.id.lunb)).getText().toString());
		assertEquals("모임", ((TextView) e.findViewById(R.id.flab)).getText().toString());
		((TextView) e.findViewById(R.id.arnb)).setText("송년회");
		((Spinner) e.findViewById(R.id.p)).setSelection(3);
		// Lets the spinner change reach the form before the save reads it.
		idle();
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("수정하였습니다.", ShadowToast.getTextOfLatestToast());
		r = Host.follow(e);
		assertTrue(r instanceof AV_iljungMaster);
		assertEquals(List.of("송년회|양|" + day(0) + "|19:00|회의"), rows(r, cols));

		// The month calendar (AV_KialCalendar) stamps its cache as built today; a delete must clear it.
		exec("UPDATE dtable SET option = ? WHERE flag = 'uf'", day(0));
		Activity t = open(m, R.id.ij3);
		assertEquals(List.of("송년회|19:00"), rows(t, R.id.avn, R.id.avd));
		shadowOf((ListView) t.findViewById(R.id.listViewLog)).performItemClick(0);
		// The neutral button on today's item dialog deletes the schedule.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		t = Host.follow(t);
		assertTrue(t instanceof AV_iljungToday);
		assertEquals(List.of(), rows(t, R.id.avn));
		assertEquals(0, count("SELECT * FROM ctable"));
		// The delete replaced today's date stamp with "changed".
		assertEquals(1, count("SELECT * FROM dtable WHERE flag = 'uf' AND option = 'changed'"));
	}

	@Test
	public void yearListPrunesSchedulesOlderThanTheSetting() {
		Activity m = main();
		Activity s = open(m, R.id.ij4);
		assertTrue(s instanceof AV_ijsettings);
		ListView lv = ((PreferenceActivity) s).getListView();
		ListAdapter ad = lv.getAdapter();
		int at = 0;
		// Finds the ijdel preference by its key rather than by its position in the list.
		while (!"ijdel".equals(((Preference) ad.getItem(at)).getKey())) {
			at++;
		}
		shadowOf(lv).performItemClick(at);
		idle(); // the dialog is drawn before it is tapped
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 30일
		idle();

		// One schedule lies just past the 30-day limit and one just inside it. Opening the year
		// list removes the older one from ctable.
		enter(m, "지난달", day(-31), false, 5, 9, 0);
		enter(m, "보름전", day(-29), false, 5, 9, 0);
		Activity y = open(m, R.id.ij5);
		// Past days show "+" in the D-text, here "+029".
		assertEquals(List.of("보름전|" + day(-29).substring(5) + "|+029"), rows(y, R.id.cm01, R.id.cm02, R.id.cm07));
		assertEquals(0, count("SELECT * FROM ctable WHERE name = '지난달'"));
	}
}
