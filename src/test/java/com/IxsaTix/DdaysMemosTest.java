/*
 * Robolectric tests drive the app from its main menu activity through D-day entry, editing and the
 * D-day manager, then the date calculator, the age calculator, and memo entry, editing and
 * deletion. Each test first calls Host.boot and launches the menu, then clicks views the way a
 * user would. The helpers type, tapRow and press fill fields, tap list rows and press dialog
 * buttons, and press returns the activity that Host.follow reports after the click. The tests
 * share data only through the app database, which the memo test reads directly to confirm a
 * deletion.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.open;
import static com.IxsaTix.Host.text;
import static com.IxsaTix.OverviewTest.insert;
import static com.IxsaTix.SolarTermsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** D-days, the date and age calculators and memos, each from its button on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class DdaysMemosTest {

	/**
	 * Sets the text directly on the EditText with this id, and the cast fails if the id names
	 * another kind of view.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Taps the list's row as a user would, and returns the dialog it opens. */
	static AlertDialog tapRow(Activity a, int list, View row, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		// Passes the adapter's own id for the position, so the click listener receives the same
		// arguments as it would from a real tap.
		lv.performItemClick(row, pos, lv.getAdapter().getItemId(pos));
		// The dialog opened by the click is posted to the main looper, so the looper is run before
		// the latest dialog is read.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static Activity press(AlertDialog d, int button, Activity a) {
		d.getButton(button).performClick();
		return Host.follow(a);
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one because Calendar numbers Sunday as 1, so Wednesday
	 * (4) gives index 3.
	 */
	static final String[] WEEK = {"일", "월", "화", "수", "목", "금", "토"};

	@Test
	public void ddayEnteredShowsInEntryListAndManagerWithItsCountAndD100() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		Activity e = open(m, R.id.dd1);
		assertTrue(e instanceof AV_ddayEntry);
		// %tF formats a date as yyyy-MM-dd, so the form must open showing today in that form.
		assertEquals(String.format("%1$tF", Calendar.getInstance()), text(e, R.id.dateview));

		// An empty name is refused with its dialog and the form stays.
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("기념일 이름을 빼먹었네요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(e.isFinishing());

		Calendar day = Calendar.getInstance();
		// 150 days ahead makes the manager count read -0150 and puts the D-100 date 50 days from
		// today.
		day.add(Calendar.DAY_OF_MONTH, 150);
		e.findViewById(R.id.datepick).performClick();
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		p.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Setting the date and then pressing the positive button reproduces a user's choice, and
		// idling lets the listener update dateview.
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String date = String.format("%1$tF", day);
		assertEquals(date, text(e, R.id.dateview));
		type(e, R.id.name, "시험");
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("등록완료!!", ShadowToast.getTextOfLatestToast());
		e = Host.follow(e);
		View v = row(e, R.id.listView, "시험");
		assertEquals(date, text(v, R.id.avd));
		assertTrue(Host.restart(e));

		// 수정 opens the modifier on that row; the new name is saved and listed.
		Activity md = press(tapRow(e, R.id.listView, v, 0), DialogInterface.BUTTON_POSITIVE, e);
		assertTrue(md instanceof AV_ddayModifier);
		assertEquals(date, text(md, R.id.dateview));
		assertTrue(Host.restart(md));
		type(md, R.id.name, "시험일");
		md.findViewById(R.id.btn_input).performClick();
		e = Host.follow(md);
		assertEquals(date, text(row(e, R.id.listView, "시험일"), R.id.avd));

		Activity g = open(m, R.id.dd2);
		assertTrue(g instanceof AV_ddayManager);
		v = row(g, R.id.listViewLog, "시험일");
		assertEquals(date, text(v, R.id.avy));
		// The count is signed and zero-padded to four digits, so a date 150 days ahead reads
		// -0150.
		assertEquals("-0150", text(v, R.id.avd));
		AlertDialog d = tapRow(g, R.id.listViewLog, v, 0);
		// D-100 is the D-day minus 100 days, so today plus 150 becomes today plus 50, and the
		// weekday is checked for that same date.
		day.add(Calendar.DAY_OF_MONTH, -100);
		assertEquals(String.format("%1$tF", day), text(d.getWindow().getDecorView(), R.id.d100));
		assertEquals(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1], text(d.getWindow().getDecorView(), R.id.w100));
		assertTrue(Host.restart(g));

		// A D-day whose milestones fall before the day table's first day shows them empty.
		insert("btable", "첫주", " ", "2011-01-05", " ", " ", " ", "dd");
		// Closes the open dialog and returns the manager, which is searched afterwards for the row
		// inserted just above.
		g = press(d, DialogInterface.BUTTON_NEGATIVE, g);
		d = tapRow(g, R.id.listViewLog, row(g, R.id.listViewLog, "첫주"), 0);
		assertEquals("", text(d.getWindow().getDecorView(), R.id.d100));
		assertEquals("", text(d.getWindow().getDecorView(), R.id.w100));
	}

	@Test
	public void dateCalculatorAddsDaysAndCountsDaysBetween() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		Activity c = open(m, R.id.dd3);
		assertTrue(c instanceof AV_ddayCalculator);
		Spinner s = (Spinner) c.findViewById(R.id.dd);
		// Position 3 of the spinner must hold the value 365.
		s.setSelection(3);
		ShadowLooper.idleMainLooper();
		assertEquals("365", s.getSelectedItem());
		type(c, R.id.vtyb, "2024");
		type(c, R.id.vtmb, "01");
		type(c, R.id.vtdb, "01");
		c.findViewById(R.id.calv).performClick();
		// 2024 is a leap year of 366 days, so 2024-01-01 plus 365 days lands on 2024-12-31.
		assertEquals("2024-12-31", text(c, R.id.vday));
		// A date with no row in the day table (an unpadded month) gives no result, not the last.
		type(c, R.id.vtmb, "1");
		c.findViewById(R.id.calv).performClick();
		assertEquals("", text(c, R.id.vday));

		type(c, R.id.styb, "2020");
		type(c, R.id.stmb, "01");
		type(c, R.id.stdb, "01");
		type(c, R.id.dtyb, "2021");
		type(c, R.id.dtmb, "03");
		type(c, R.id.dtdb, "01");
		c.findViewById(R.id.calc).performClick();
		// From 2020-01-01, 366 days reach 2021-01-01, and then 31 days of January plus 28 of
		// February give 425.
		assertEquals("425", text(c, R.id.dday));
		type(c, R.id.stmb, "1");
		c.findViewById(R.id.calc).performClick();
		assertEquals("", text(c, R.id.dday));
	}

	@Test
	public void ageCalculatorGivesAgeBirthYearAndAnimal() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		Activity c = open(m, R.id.pn3);
		assertTrue(c instanceof AV_ddiCalculator);
		// Indexed by year % 12, so for example 1990 % 12 = 10 picks the animal asserted for 1990
		// below.
		String[] animal = {"원숭이", "닭", "개", "돼지", "쥐", "소", "호랑이", "토끼", "용", "뱀", "말", "양"};
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(year + "년 올해는 " + animal[year % 12] + "띠의 해!!", text(c, R.id.viewf));
		type(c, R.id.ddib, "1990");
		c.findViewById(R.id.findb).performClick();
		// The age is a plain difference of years, and the test expects it without regard to the
		// month or day.
		assertEquals("만 " + (year - 1990) + " 세", text(c, R.id.viewd));
		assertEquals("말띠", text(c, R.id.viewb));
		type(c, R.id.ddia, "30");
		c.findViewById(R.id.finda).performClick();
		assertEquals((year - 30) + " 년생", text(c, R.id.viewc));
		assertEquals(animal[(year - 30) % 12] + "띠", text(c, R.id.viewa));

		// A number too long for an int gets the alert.
		for (int[] f : new int[][] {{R.id.ddib, R.id.findb}, {R.id.ddia, R.id.finda}}) {
			// Eleven digits exceed Integer.MAX_VALUE, which has ten, so the input cannot be read
			// as an int and both buttons must show the same alert.
			type(c, f[0], "12345678901");
			c.findViewById(f[1]).performClick();
			assertEquals("숫자를 정확히 입력하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void memoEnteredEditedShortAndDeleted() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		Activity e = open(m, R.id.pn1);
		assertTrue(e instanceof AV_memoji_entry);
		type(e, R.id.name, "장보기");
		type(e, R.id.memo, "우유 사기");
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("등록완료!!", ShadowToast.getTextOfLatestToast());
		// Finishes the activity reached after saving, so that the next screen is opened from the
		// menu.
		Host.follow(e).finish();

		Activity l = open(m, R.id.pn2);
		assertTrue(l instanceof AV_memoji_listview);
		View v = row(l, R.id.listViewLog, "장보기");
		assertEquals("우유 사기", text(v, R.id.avd));
		assertTrue(Host.restart(l));

		Activity md = press(tapRow(l, R.id.listViewLog, v, 0), DialogInterface.BUTTON_POSITIVE, l);
		assertTrue(md instanceof AV_memoji_modifier);
		assertEquals("우유 사기", text(md, R.id.memo));
		assertTrue(Host.restart(md));
		type(md, R.id.memo, "빵");
		md.findViewById(R.id.btn_input).performClick();
		assertEquals("수정하였습니다.", ShadowToast.getTextOfLatestToast());
		l = Host.follow(md);
		assertTrue(l instanceof AV_memoji_listview);
		v = row(l, R.id.listViewLog, "장보기");
		assertEquals("빵", text(v, R.id.avd));

		// The neutral button deletes the memo, and the list activity is expected to finish
		// afterwards.
		press(tapRow(l, R.id.listViewLog, v, 0), DialogInterface.BUTTON_NEUTRAL, l);
		assertTrue(l.isFinishing());
		SQLiteDatabase db = new AV_dbHelper(m).getReadableDatabase();
		// Rows flagged 'mm' are the memos, so a count of zero confirms that the single memo
		// entered above is gone.
		try (Cursor c = db.rawQuery("SELECT * FROM btable WHERE flag = 'mm'", null)) {
			assertEquals(0, c.getCount());
		}
		db.close();
	}
}
