/*
 * Checks the solar-term screens reached from the main menu against the bundled day table that
 * AV_dbHelper2 opens. The tests read a term's day serial and dates from that table, or rewrite its
 * flag column to put terms or an unknown letter near today, then compare list rows bound through
 * the adapter. oddRowInto rebinds a row with a null code into a view that held a named row, which
 * shows whether the name and icons reset. The last test reads the checkbox defaults of both
 * settings screens and the shared preferences behind them.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.open;
import static com.IxsaTix.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Solar terms (절기): this year's list, the 7-day list and the two settings screens, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SolarTermsTest {

	static View row(Activity a, int list, String name) {
		return row(a, list, name, null);
	}

	/** The first row with this name (and this D-text, if given), as the adapter binds it. */
	static View row(Activity a, int list, String name, String dday) {
		ListView lv = (ListView) a.findViewById(list);
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			// The name must match, and avd too when dday is non-null, so a term listed more than
			// once can be picked by its distance.
			if (name.equals(text(v, R.id.avn)) && (dday == null || dday.equals(text(v, R.id.avd)))) {
				return v;
			}
		}
		throw new AssertionError(name + " " + dday + " not listed");
	}

	/** The row without a code (column 7), bound into a view that showed another row. */
	static View oddRowInto(Activity a, int list, View old) {
		ListView lv = (ListView) a.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Reads the raw cursor at each position. getView binds into old, reusing it the way a
			// recycled row view is reused.
			if (((Cursor) lv.getAdapter().getItem(i)).isNull(7)) {
				return lv.getAdapter().getView(i, old, lv);
			}
		}
		throw new AssertionError("no row without a code");
	}


	/** Day serial of a solar date yyyy-MM-dd in the bundled day table. */
	static int serial(Activity a, String solar) {
		SQLiteDatabase db = new AV_dbHelper2(a).getReadableDatabase();
		try (Cursor c = db.rawQuery("SELECT name FROM ctable WHERE week = ?", new String[] {solar})) {
			c.moveToFirst();
			// The tests treat serials as consecutive day counts, so the difference of two serials
			// is the distance in days.
			return Integer.parseInt(c.getString(0));
		} finally {
			// try-with-resources closes the cursor; finally closes the database.
			db.close();
		}
	}

	@Test
	public void yearListShowsIpchunWithSolarAndLunarDate() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		Activity a = open(m, R.id.ol4);
		assertTrue(a instanceof AV_jgyviewer);
		String year = String.format("%1$tY", Calendar.getInstance());
		assertEquals(year + "년도 24절기 내역\n(양력,음력 병기)", ((TextView) a.findViewById(R.id.TextView01)).getText().toString());
		// The list holds 24 term rows plus five more.
		assertEquals(24 + 5, ((ListView) a.findViewById(R.id.listViewLog)).getAdapter().getCount());

		SQLiteDatabase db = new AV_dbHelper2(a).getReadableDatabase();
		// The first of this year's rows whose middle flag letter matches is taken as 입춘, giving
		// its serial, lunar date and solar date.
		Cursor c = db.rawQuery("SELECT name, date, week FROM ctable WHERE flag LIKE '_a_' AND week LIKE ?", new String[] {year + "-%"});
		c.moveToFirst();
		int ipchun = Integer.parseInt(c.getString(0));
		String lunar = c.getString(1), solar = c.getString(2);
		c.close();
		db.close();
		// Distance from today as a serial difference: positive is ahead and shows "-", so 40 days
		// ahead reads "-040" and 12 days past reads "+012".
		int days = ipchun - serial(a, String.format("%1$tF", Calendar.getInstance()));

		View v = row(a, R.id.listViewLog, "입춘");
		assertEquals(solar.substring(5), text(v, R.id.avl));
		assertEquals(lunar.substring(5), text(v, R.id.avw));
		assertEquals(days == 0 ? "오늘" : String.format(days > 0 ? "-%03d" : "+%03d", Math.abs(days)), text(v, R.id.avd));
		assertEquals(View.VISIBLE, v.findViewById(R.id.sang).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.chu).getVisibility());
		assertEquals(View.VISIBLE, row(a, R.id.listViewLog, "단오").findViewById(R.id.what).getVisibility());
		assertTrue(Host.restart(a));

		// A day whose term letter the app does not know; the builder's list has it, without a
		// name, and the builder stops after its command.
		db = new AV_dbHelper2(a).getWritableDatabase();
		db.execSQL("UPDATE ctable SET flag = 'zyz' WHERE _id = (SELECT _id FROM ctable WHERE flag = 'zzz' AND week LIKE ?)", new Object[] {year + "-%"});
		db.close();
		assertTrue(shadowOf(Host.startService(new Intent(AV_dataBuilder_jg.ACTION_UPDATE).setPackage(m.getPackageName()))).isStoppedBySelf());
		a = open(m, R.id.ol4);
		// Binds the nameless row into 입춘's view: the name must clear and sang must hide rather
		// than stay from 입춘.
		v = oddRowInto(a, R.id.listViewLog, row(a, R.id.listViewLog, "입춘"));
		assertEquals("", text(v, R.id.avn));
		assertEquals(View.GONE, v.findViewById(R.id.sang).getVisibility());
	}

	@Test
	public void termWithinAWeekShowsInSevenDayList() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		// The day three days ahead gets 단오 and 동지 in the day table.
		int today = serial(m, String.format("%1$tF", Calendar.getInstance()));
		SQLiteDatabase db = new AV_dbHelper2(m).getWritableDatabase();
		// Serials are stored as four-digit zero-padded text, so today+3 is formatted with %04d to
		// match.
		db.execSQL("UPDATE ctable SET flag = 'dvz' WHERE name = ?", new Object[] {String.format("%04d", today + 3)});
		// and the day two days ahead a term letter that the app does not know.
		db.execSQL("UPDATE ctable SET flag = 'zyz' WHERE name = ?", new Object[] {String.format("%04d", today + 2)});
		db.close();

		Activity a = open(m, R.id.al4);
		assertTrue(a instanceof AV_jgchecked);
		assertEquals("7일 이내에 다가오는 24절기 내역", ((TextView) a.findViewById(R.id.topinfo)).getText().toString());
		assertEquals(View.VISIBLE, row(a, R.id.listViewLog, "단오", "-003").findViewById(R.id.what).getVisibility());
		assertEquals(View.VISIBLE, row(a, R.id.listViewLog, "동지", "-003").findViewById(R.id.chu).getVisibility());
		// Reusing 단오's view checks that the what icon turns off for the unknown term.
		View v = oddRowInto(a, R.id.listViewLog, row(a, R.id.listViewLog, "단오", "-003"));
		assertEquals("", text(v, R.id.avn));
		assertEquals("-002", text(v, R.id.avd));
		assertEquals(View.GONE, v.findViewById(R.id.what).getVisibility());
		assertTrue(Host.restart(a));
	}

	@Test
	public void settingsScreensHoldTheirSwitchesOnByDefault() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m);
		// Each entry is a menu id, a key prefix and the expected screen class.
		for (Object[] s : new Object[][] {{R.id.pr4, "jg", AV_jgsettings.class}, {R.id.dd4, "dd", AV_ddaySettings.class}}) {
			PreferenceActivity a = (PreferenceActivity) open(m, (Integer) s[0]);
			assertEquals(s[2], a.getClass());
			// Keys prefix0 through prefix7, eight per screen. Each must be checked on screen and
			// stored as true, since getBoolean's false fallback would fail a missing key.
			for (int i = 0; i <= 7; i++) {
				String key = s[1] + "" + i;
				assertTrue(key, ((CheckBoxPreference) a.findPreference(key)).isChecked());
				assertTrue(key, p.getBoolean(key, false));
			}
			// Finishes each screen before the next one opens from the same menu.
			a.finish();
		}
	}
}
