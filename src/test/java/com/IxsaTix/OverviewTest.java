/*
 * Checks the two overview screens that gather anniversaries, schedules, events and solar terms
 * into one list in date order. The tests write rows straight into the app's tables with insert, in
 * the same form the entry screens use. Dates are built as offsets from today with day and md, and
 * the screens are reached by clicks followed by Host.follow. rows reads the shown list back as
 * "kind name date D-day" strings and fails if the cursor's serial column ever goes down; dayRow
 * reads the preset day table that both tests use.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The overviews of the next N days (ol5) and of the coming week (al5). */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

	/**
	 * Set in start to the activity reached from the intro screen; each test clicks its overview
	 * button on it.
	 */
	Activity main;

	@Before
	public void start() {
		Host.boot();
		main = Host.launch(AV_introScreen.class);
	}

	@Test
	public void nextNDaysListsEveryKindInDateOrder() {
		// Rows as AV_entry, AV_iljungEntry and AV_evinputwd write them.
		insert("atable", "할머니 생신", "1940-", md(3), "", "양", " ", "생");
		// The memorial row is built from the day table six days ahead: column 3 with its first
		// five characters dropped is stored as the date, and the third letter of column 7 picks
		// the leap marker stored in option.
		String[] lunarDay = dayRow(6);
		String leap = lunarDay[7].substring(2, 3).equals("u") ? "윤" : " ";
		insert("atable", "아버지 제사", "2011-", lunarDay[3].substring(5), "", "음", leap, "기");
		insert("ctable", "동창 모임", day(11), "18:30", "종로", "양", "회비", "모임");
		// substring(8) of a yyyy-MM-dd string is its two-digit day of the month, so this monthly
		// event falls on the day eight days ahead.
		insert("btable", "관리비 납부", "부터", day(8).substring(8) + "일", "3일간", "매월", "양", "wd");

		main.findViewById(R.id.ol5).performClick();
		Activity input = Host.follow(main);
		assertTrue(input instanceof AV_entireList);
		View find = input.findViewById(R.id.find);
		find.performClick();
		// An empty box gets the same message as a number too long to parse; 61 instead gets the
		// 60-day limit message.
		assertEquals("숫자를 정확히 입력하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		EditText days = input.findViewById(R.id.daysb);
		days.setText("61");
		find.performClick();
		assertEquals("60일 이내까지만 가능합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		days.setText("99999999999");
		find.performClick();
		assertEquals("숫자를 정확히 입력하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Solar terms are at most 16 days apart, so 15 days always hold one.
		days.setText("15");
		find.performClick();
		// The search screen is built by hand from the intent that find started, not created by
		// follow, so its managed cursors can be inspected after it has started the result list.
		Activity search = Robolectric.buildActivity(AV_finddata.class, shadowOf(input).getNextStartedActivity()).setup().get();
		Activity list = Host.follow(search);
		assertTrue(list instanceof AV_conviewdate);
		// The search keeps no day's result open once it has read it.
		long open = shadowOf(search).getManagedCursors().stream().filter(c -> !c.isClosed()).count();
		// A 15-day search that left one cursor open per day would fail here; fewer than 15 open
		// means results were closed after reading.
		assertTrue(open + " cursors open", open < 15);
		assertTrue(((TextView) list.findViewById(R.id.TextView01)).getText().toString().startsWith("*** 종합 조회 내역 ***"));
		List<String> rows = rows(list);
		// Each row ends in the offset as a minus sign and three digits, so an offset of 3 shows
		// -003.
		assertTrue(rows.toString(), rows.contains("kn 할머니 생신 " + md(3) + " -003"));
		assertTrue(rows.toString(), rows.contains("kn 아버지 제사 " + md(6) + " -006"));
		assertTrue(rows.toString(), rows.contains("ij 동창 모임 " + md(11) + " -011"));
		assertTrue(rows.toString(), rows.contains("ev 관리비 납부 " + md(8) + " -008"));
		assertTrue(rows.toString(), rows.toString().contains("jg "));
		// restart deactivates and requeries the list's managed cursors; it returns true when no
		// cursor that a list shows fails its requery.
		assertTrue(Host.restart(list));
	}

	@Test
	public void weekOverviewListsWhatFallsWithinTheWeek() {
		insert("atable", "결혼기념일", "1999-", md(2), "", "양", " ", "축");
		insert("atable", "친구 생일", "1990-", md(9), "", "양", " ", "생");
		insert("ctable", "치과 예약", day(4), "10:00", "치과", "양", "", "약속");
		insert("btable", "분리수거", "부터", day(5).substring(8) + "일", "1일간", "매월", "양", "wd");

		main.findViewById(R.id.al5).performClick();
		Activity list = Host.follow(main);
		assertTrue(list instanceof AV_entireAlimi);
		List<String> rows = rows(list);
		// Offsets 2, 4 and 5 lie within the week and must be listed; the birthday at offset 9 lies
		// beyond the week and must not appear.
		assertTrue(rows.toString(), rows.contains("kn 결혼기념일 " + md(2) + " -002"));
		assertTrue(rows.toString(), rows.contains("ij 치과 예약 " + md(4) + " -004"));
		assertTrue(rows.toString(), rows.contains("ev 분리수거 " + md(5) + " -005"));
		assertFalse(rows.toString(), rows.toString().contains("친구 생일"));
		// Every solar term and seasonal day of the day table in the week is listed.
		int terms = 0;
		// Offsets 0 to 7, eight days, are counted; each of the first two flag letters that is not
		// 'z' counts one term, so a flag starting "zv" adds one.
		for (int i = 0; i <= 7; i++) {
			String flag = dayRow(i)[7];
			terms += (flag.charAt(0) == 'z' ? 0 : 1) + (flag.charAt(1) == 'z' ? 0 : 1);
		}
		int jg = 0;
		for (String r : rows) {
			jg += r.startsWith("jg ") ? 1 : 0;
		}
		// The jg rows must equal that count exactly, so a term that is missing or listed twice
		// fails.
		assertEquals(rows.toString(), terms, jg);
		assertTrue(Host.restart(list));
	}

	/** The rows as shown: kind icon, name, date and D-day; checks that they come in date order. */
	private static List<String> rows(Activity a) {
		ListView lv = a.findViewById(R.id.listViewLog);
		CursorAdapter ad = (CursorAdapter) lv.getAdapter();
		List<String> out = new ArrayList<>();
		String last = "";
		String[] kinds = {"kn", "ij", "ev", "jg"};
		int[] icons = {R.id.pr01, R.id.pr02, R.id.pr03, R.id.pr04};
		for (int i = 0; i < ad.getCount(); i++) {
			// Column 11 is compared as text and must never decrease from one row to the next,
			// which is what the date-order check rests on.
			String serial = ((Cursor) ad.getItem(i)).getString(11);
			assertTrue(last + " then " + serial, last.compareTo(serial) <= 0);
			last = serial;
			View v = ad.getView(i, null, lv);
			String kind = "";
			// The kind is the concatenation of the names of every visible icon: a row with no
			// visible icon gives "", and a row with two gives both names.
			for (int k = 0; k < 4; k++) {
				kind += v.findViewById(icons[k]).getVisibility() == View.VISIBLE ? kinds[k] : "";
			}
			out.add(kind + " " + text(v, R.id.cm01) + " " + text(v, R.id.cm02) + " " + text(v, R.id.cm07));
		}
		return out;
	}

	/** Today plus the offset as yyyy-MM-dd, the way the app formats today. */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// %1$tF formats the Calendar as yyyy-MM-dd in the default time zone.
		return String.format("%1$tF", c);
	}

	static String md(int offset) {
		return day(offset).substring(5);
	}

	/** The day table's row for today plus the offset. */
	private static String[] dayRow(int offset) {
		AV_dbHelper2 h = new AV_dbHelper2(RuntimeEnvironment.getApplication());
		// The day table is keyed by the yyyy-MM-dd string in its week column; moveToFirst fails
		// the test when that day has no row.
		Cursor c = h.getReadableDatabase().rawQuery("SELECT * FROM ctable WHERE week = ?", new String[] {day(offset)});
		assertTrue(c.moveToFirst());
		String[] row = new String[8];
		for (int i = 0; i < 8; i++) {
			row[i] = c.getString(i);
		}
		c.close();
		h.close();
		return row;
	}

	static void insert(String table, String name, String year, String date, String week, String lunar,
			String option, String flag) {
		AV_dbHelper h = new AV_dbHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = h.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("year", year);
		v.put("date", date);
		v.put("week", week);
		v.put("lunar", lunar);
		v.put("option", option);
		v.put("flag", flag);
		// Every value goes in as text, or as null where the caller passes null; closing the helper
		// right away leaves no connection open when the screens read the row.
		db.insert(table, null, v);
		h.close();
	}
}
