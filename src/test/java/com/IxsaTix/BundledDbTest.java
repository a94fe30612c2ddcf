package com.IxsaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bundled databases as the app's start puts them in place and its helpers open them. */
@RunWith(RobolectricTestRunner.class)
public class BundledDbTest {

	@Test
	public void freshStartPutsBothDatabasesWhereTheHelpersOpenThem() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		assertTrue(Host.passed.indexOf("AV_importdb2") < Host.passed.indexOf("MainScreen"));
		assertTrue(m.getDatabasePath("AVreminder35.db").exists());
		assertTrue(m.getDatabasePath("AVreminder45.db").exists());

		// Today's row, looked up as AV_finddata and the services do; its serial counts from 2011-01-01.
		Calendar crnd = Calendar.getInstance();
		String toDay = String.format("%1$tF", crnd);
		long serial = LocalDate.of(2011, 1, 1).until(LocalDate.parse(toDay), ChronoUnit.DAYS) + 1;
		assertEquals(String.format("%04d", serial),
				one(new AV_dbHelper2(m), "SELECT name FROM ctable WHERE week = '" + toDay + "'"));

		AV_dbHelper h = new AV_dbHelper(m);
		assertEquals("10-03 양 국", one(h, "SELECT date || ' ' || lunar || ' ' || flag FROM atable WHERE name = '개천절'"));
		assertEquals("12-25 양", one(h, "SELECT date || ' ' || lunar FROM atable WHERE name = '성탄절(크리스마스)'"));
		assertEquals("04-08 음", one(h, "SELECT date || ' ' || lunar FROM atable WHERE name = '불탄일(석가탄신일)'"));
	}

	@Test
	public void dayTableFollowsTheGeneratorsRules() {
		Host.boot();
		Activity a = Host.launch(AV_importdb2.class); // as the start runs it, before AV_introScreen's patch
		AV_dbHelper2 h = new AV_dbHelper2(a);
		// lunar new year
		assertEquals("2026-01-01", day(h, "date", "2026-02-17"));
		// the 1st of the leap 2nd month keeps its month's number and is flagged u
		assertEquals("2023-02-01 zzu", day(h, "date || ' ' || flag", "2023-03-22"));
		// solar terms: 입춘, 동지
		assertEquals("zaz", day(h, "flag", "2026-02-04"));
		assertEquals("zvz", day(h, "flag", "2026-12-22"));
		// 입추 and 말복 on one day, as AV_introScreen's patch has it
		assertEquals("tmz", day(h, "flag", "2012-08-07"));
		assertEquals("zzz", day(h, "flag", "2012-08-17"));
		// the last Friday of August 2026: 5th week row, 4th Friday, the last
		assertEquals("f 549", day(h, "lunar || ' ' || option", "2026-08-28"));
	}

	@Test
	public void upgradeMakesEachTableAfresh() {
		Host.boot();
		Activity a = Host.launch(AV_InitializeDB.class); // opens all four databases, puts the uf row in dtable
		SQLiteOpenHelper[] helpers = {new AV_dbHelper(a), new AV_dbHelper2(a), new AV_dbHelper3(a), new AV_dbHelper4(a)};
		for (SQLiteOpenHelper h : helpers) {
			h.onUpgrade(h.getWritableDatabase(), 1, 2);
		}
		assertEquals("0", one(helpers[0], "SELECT count(*) FROM dtable"));
		assertEquals("0", one(helpers[1], "SELECT count(*) FROM ctable"));
		assertEquals("0", one(helpers[2], "SELECT count(*) FROM j_table"));
		assertEquals("0", one(helpers[3], "SELECT count(*) FROM j_table"));
	}

	private static String day(SQLiteOpenHelper h, String what, String week) {
		return one(h, "SELECT " + what + " FROM ctable WHERE week = '" + week + "'");
	}

	private static String one(SQLiteOpenHelper h, String sql) {
		Cursor c = h.getReadableDatabase().rawQuery(sql, null);
		assertEquals(sql, 1, c.getCount());
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		h.close();
		return s;
	}
}
