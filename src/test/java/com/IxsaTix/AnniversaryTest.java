/*
 * Drives the anniversary jobs through the app's own screens under Robolectric, starting each test
 * from the intro screen and opening the rest with MainScreen's buttons. Entries go in through the
 * entry form, as a user would make them, by enter. They are then read back from the tab lists, the
 * year list, the week list and the sent-message log by rows, which renders each adapter row and
 * joins the texts of the chosen views. lunarOf and atable query the databases directly: lunarOf
 * derives the expected lunar dates, and atable checks the stored columns. Every helper that takes
 * a context uses main, so start must run before any of them.
 */
package com.IxsaTix;

import static com.IxsaTix.Host.open;
import static com.IxsaTix.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.IxsaTix.stubs.ContactsProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The anniversary jobs of the main menu, each from its button on MainScreen. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {

	/**
	 * The intro screen launched before each test; its context opens the databases and content
	 * providers, and its buttons open the other screens.
	 */
	private Activity main;

	@Before
	public void start() {
		Host.boot();
		main = Host.launch(AV_introScreen.class);
	}

	@Test
	public void enteredAnniversariesShowInTabsYearListAndWeekList() {
		// A day a few days ahead (one whose lunar date the date picker can show), its lunar date
		// and its leap flag from the day table.
		int ahead = 3;
		// Starts from a day three days ahead, so that the week list's D-day form has a known
		// value.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, ahead);
		String[] lunar = lunarOf(day);
		// The date picker cannot show a lunar 30th of the 2nd month, so such a day is skipped.
		// ahead moves with day, so that dday still matches: if the day three ahead is lunar 02-30,
		// the next day is used and dday becomes "-004".
		while (lunar[0].endsWith("02-30")) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			lunar = lunarOf(day);
			ahead++;
		}
		// The week list's D-day form, three digits after the sign: ahead 3 gives "-003".
		String dday = String.format("-%03d", ahead);
		// The solar month and day as the lists print them: the 7th of March gives "03-07".
		String solarMd = String.format("%1$tm-%1$td", day);

		Activity e = open(main, R.id.kn1);
		e.findViewById(R.id.btn_input).performClick();
		// Saving a form with no name is refused with an alert, before anything is entered.
		assertEquals("기념일 이름을 빼먹었네요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Calendar.MONTH counts from zero, so the form gets month + 1. The last argument is the
		// position chosen in the flag spinner.
		e = enter(e, "양력생일", 1988, day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), false, false, 1);
		// The day table's lunar date is "yyyy-MM-dd", so substring(5, 7) is the month and
		// substring(8) is the day. A day-table flag ending in "u" marks a leap month, and that
		// sets the leap box.
		enter(e, "음력제사", 1984, Integer.parseInt(lunar[0].substring(5, 7)), Integer.parseInt(lunar[0].substring(8)),
				true, lunar[1].endsWith("u"), 4);

		Activity tabs = open(main, R.id.kn2);
		Activity master = tab(tabs, "tab2");
		List<String> all = rows(master, R.id.avn, R.id.avd, R.id.avl);
		// The master tab shows every entry, each as its name, its month-day and a mark for solar
		// (양) or lunar (음). The lunar entry shows its lunar month-day, not the solar one.
		assertTrue(all.toString(), all.containsAll(List.of("양력생일 " + solarMd + " 양", "음력제사 " + lunar[0].substring(5) + " 음")));
		Activity solar = tab(tabs, "tab3");
		assertTrue(rows(solar, R.id.avn).contains("양력생일"));
		Activity lunarScreen = tab(tabs, "tab4");
		List<String> lunarTab = rows(lunarScreen, R.id.avn);
		assertTrue(lunarTab.contains("음력제사"));
		// The lunar tab holds only lunar entries, so the solar birthday must not be listed there.
		assertFalse(lunarTab.contains("양력생일"));
		// Each list still reads its rows when the user leaves and comes back.
		assertTrue(Host.restart(master) && Host.restart(solar) && Host.restart(lunarScreen));

		Activity year = open(main, R.id.kn3);
		assertTrue(year instanceof AV_avyearlist);
		List<String> yearRows = rows(year, R.id.cm01, R.id.cm02, R.id.cm04);
		// The year list counts the years since 1988, three digits wide: in 2026 that is 38, shown
		// as "038주년".
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1988;
		assertTrue(yearRows.toString(), yearRows.contains("양력생일 " + solarMd + " " + String.format("%03d", age) + "주년"));
		assertTrue(Host.restart(year));
		// The lunar entry lands on the same solar day only when the day ahead still falls in this
		// year. Near the end of the year that day can be next year's, and then the check is
		// skipped.
		if (day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			assertTrue(yearRows.toString(), rows(year, R.id.cm01, R.id.cm02).contains("음력제사 " + solarMd));
		}
		// The ol1 button shows the same year list as kn3, row for row.
		assertEquals(yearRows, rows(open(main, R.id.ol1), R.id.cm01, R.id.cm02, R.id.cm04));

		Activity week = open(main, R.id.al1);
		assertTrue(week instanceof AV_checked);
		List<String> weekRows = rows(week, R.id.avn, R.id.avd);
		assertTrue(weekRows.toString(), weekRows.containsAll(List.of("양력생일 " + dday, "음력제사 " + dday)));
		assertTrue(Host.restart(week));

		// The early-morning rebuild stops when done, so that the next day's command gets that day's date.
		Service builder = Host.startService(new Intent(AV_dataBuilder_av.ACTION_UPDATE).setPackage(main.getPackageName()));
		// The rebuild service is started by its action, limited to this package, and must have
		// stopped itself once its work is done.
		assertTrue(shadowOf(builder).isStoppedBySelf());
	}

	@Test
	public void pickedNumberAndLeapFlagSurviveAnEditAndDeleteRemovesTheRow() {
		// A stub contacts provider stands in for the phone's contacts, so that the number picker
		// has one contact with one mobile number to return.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Uri contact = main.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values(
				ContactsContract.Contacts.DISPLAY_NAME, "홍길동"));
		main.getContentResolver().insert(Phone.CONTENT_URI, values(Phone.CONTACT_ID, contact.getLastPathSegment(),
				Phone.NUMBER, "01012345678", Phone.TYPE, String.valueOf(Phone.TYPE_MOBILE)));

		Activity e = open(main, R.id.kn1);
		e.findViewById(R.id.btn_addr).performClick();
		// The address button starts a pick for a result. The test answers that pick with the
		// contact's URI, and the form shows the number with dashes.
		Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals("010-1234-5678", text(e, R.id.phnum));
		e.findViewById(R.id.msg).performClick();
		// Picks the first entry of the message list for the form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		enter(e, "윤달제사", 1985, 5, 1, true, true, 4);
		// The query in atable matches names beginning with 윤달, so only this entry is read. Its
		// stored row keeps the picked number and the lunar and leap marks.
		assertEquals(List.of("윤달제사 1985- 05-01 A   010-1234-5678 음 윤 추"), atable());

		Activity tabs = open(main, R.id.kn2);
		Activity lunar = tab(tabs, "tab4");
		// The lunar tab's row for the entry is found by its name joined with its leap mark.
		int row = rows(lunar, R.id.avn, R.id.yun).indexOf("윤달제사 윤");
		// The positive button of the row's dialog opens the edit screen, which must restore the
		// leap box from the stored row.
		Activity m = choose(lunar, row, DialogInterface.BUTTON_POSITIVE);
		assertTrue(m instanceof AV_modifier);
		assertTrue(((CheckBox) m.findViewById(R.id.yun)).isChecked());
		m.findViewById(R.id.btn_input).performClick();
		assertEquals("수정하였습니다.", ShadowToast.getTextOfLatestToast());
		Activity back = Host.follow(m);
		assertTrue(back instanceof AV_kinyumil);
		// Saving the edit without changes leaves the stored row exactly as it was entered.
		assertEquals(List.of("윤달제사 1985- 05-01 A   010-1234-5678 음 윤 추"), atable());

		Activity all = tab(back, "tab2");
		// The neutral button of the same row dialog, here in the master tab, deletes the entry, so
		// atable's query finds nothing.
		choose(all, rows(all, R.id.avn).indexOf("윤달제사"), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(List.of(), atable());
	}

	@Test
	public void messageTextEditedShowsInTheEntrysMessageList() {
		Activity p = open(main, R.id.pr3);
		EditTextPreference msg = (EditTextPreference) ((PreferenceActivity) p).findPreference("msg03");
		ListView prefs = ((PreferenceActivity) p).getListView();
		shadowOf(prefs).populateItems();
		prefs.performItemClick(null, 2, 0);
		msg.getEditText().setText("생신 축하드려요");
		((AlertDialog) msg.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Activity e = open(main, R.id.kn1);
		e.findViewById(R.id.msg).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("생신 축하드려요", list.getListView().getAdapter().getItem(2));
		shadowOf(list).clickOnItem(2);
		assertEquals("C", text(e, R.id.ryub));
	}

	@Test
	public void sentMessageLogListsAndDeletesItsRows() {
		SQLiteDatabase db = new AV_dbHelper(main).getWritableDatabase();
		db.insert("dtable", null, values("name", "2026-12-01", "year", "09:00:00", "date", "양력생일", "week", "A",
				"lunar", "010-1234-5678", "option", "생일 축하합니다!", "flag", "snt"));
		db.close();

		Activity log = open(main, R.id.kn5);
		assertEquals(List.of("양력생일 2026-12-01 010-1234-5678 생일 축하합니다!"),
				rows(log, R.id.avn, R.id.avl, R.id.avu, R.id.avm));
		assertTrue(Host.restart(log));
		Activity again = choose(log, 0, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(again instanceof AV_reportSentMessage);
		assertEquals(List.of(), rows(again, R.id.avn));
	}

	/** Fills the entry form as a user would, saves it and returns the fresh form that it opens. */
	private static Activity enter(Activity e, String name, int y, int m, int d, boolean lunar, boolean leap, int flag) {
		((EditText) e.findViewById(R.id.arnb)).setText(name);
		e.findViewById(R.id.datepick).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so month m is set as m - 1.
		picker.updateDate(y, m - 1, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((RadioButton) e.findViewById(lunar ? R.id.lun : R.id.sol)).performClick();
		((CheckBox) e.findViewById(R.id.yun)).setChecked(leap);
		((Spinner) e.findViewById(R.id.f)).setSelection(flag);
		// Lets the main looper run the pending spinner and radio callbacks, so the form holds the
		// chosen values before it saves.
		shadowOf(Looper.getMainLooper()).idle();
		e.findViewById(R.id.btn_input).performClick();
		assertEquals("등록하였습니다.", ShadowToast.getTextOfLatestToast());
		// A successful save opens a fresh form, and that new screen is returned so that the next
		// entry can use it.
		return Host.follow(e);
	}

	/** The tab's own screen, as the tab host would start it. */
	@SuppressWarnings("unchecked")
	private static Activity tab(Activity tabs, String tag) {
		TabHost host = ((TabActivity) tabs).getTabHost();
		// Reads the Intent behind the tab's content instead of relying on the tab host to start
		// it.
		Intent i = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		try {
			// Launching the tab's class with its own Intent keeps whatever extras the tab host
			// would have passed.
			return Host.launch((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException x) {
			throw new IllegalStateException(x);
		}
	}

	/** Taps a row of the screen's list and a button of the dialog that it opens. */
	private static Activity choose(Activity a, int row, int button) {
		ListView lv = (ListView) a.findViewById(R.id.listViewLog);
		// Passes the adapter's item id for the row, as a real tap does, so the screen's click
		// handler receives the same id as on a device.
		lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		return Host.follow(a);
	}

	/** The texts of the given views in each row of the screen's list. */
	private static List<String> rows(Activity a, int... ids) {
		ListView lv = (ListView) a.findViewById(R.id.listViewLog);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row, so no row's
			// texts leak into another.
			View row = lv.getAdapter().getView(i, null, lv);
			StringBuilder b = new StringBuilder();
			for (int id : ids) {
				// The texts are joined by single spaces in the order of ids, which gives forms
				// like "양력생일 03-07 양".
				b.append(b.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
			}
			out.add(b.toString());
		}
		return out;
	}

	/** The lunar date (yyyy-MM-dd) and the day-table flag of a solar day. */
	private String[] lunarOf(Calendar day) {
		SQLiteDatabase db = new AV_dbHelper2(main).getReadableDatabase();
		// ctable is keyed by the solar date in its week column. %1$tF gives yyyy-MM-dd, and the
		// date column holds the matching lunar date.
		Cursor c = db.rawQuery("SELECT date, flag FROM ctable WHERE week = ?", new String[] { String.format("%1$tF", day) });
		// Reads the first row without checking; the test expects the day table to hold every day
		// it asks for.
		c.moveToFirst();
		String[] r = { c.getString(0), c.getString(1) };
		c.close();
		db.close();
		return r;
	}

	/** The user's anniversaries beyond the bundled ones, each as its columns joined. */
	private List<String> atable() {
		SQLiteDatabase db = new AV_dbHelper(main).getReadableDatabase();
		// Only names starting with 윤달 are read, so the bundled anniversaries in the same table are
		// never counted.
		Cursor c = db.rawQuery("SELECT name, year, date, week, lunar, option, flag FROM atable WHERE name LIKE '윤달%'", null);
		List<String> out = new ArrayList<>();
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				b.append(i > 0 ? " " : "").append(c.getString(i));
			}
			out.add(b.toString());
		}
		c.close();
		db.close();
		return out;
	}

	/**
	 * Takes alternating keys and values, so the argument count must be even: ("name", "x", "year",
	 * "y") puts two values.
	 */
	private static ContentValues values(String... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) {
			v.put(kv[i], kv[i + 1]);
		}
		return v;
	}
}
