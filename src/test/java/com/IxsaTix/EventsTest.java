package com.IxsaTix;

import static com.IxsaTix.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Events (행사): the four kinds entered in tabs, edit and delete, this month, the next 7 days, settings. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	private static final String NO_NAME = "이벤트 이름이 빠졌네요.";

	private Activity main;
	// today as the app reads it, and where it falls: positions in the arrays (after the prompt)
	private final Calendar c = Calendar.getInstance();
	private final int day = c.get(Calendar.DAY_OF_MONTH);
	private final int dow = c.get(Calendar.DAY_OF_WEEK); // 1 = Sunday = "일요일"
	private final int week = (day - 1 + (dow - day % 7 + 7) % 7) / 7 + 1; // calendar week, Sunday first
	private final int nth = (day - 1) / 7 + 1;
	private final String mmdd = String.format("%1$tm-%1$td", c);

	@Before
	public void start() {
		Host.boot();
		main = Host.launch(AV_introScreen.class);
	}

	@Test
	public void eachKindSavedInItsTabIsListedThisMonthAndInTheNextSevenDays() {
		Activity in = menu(R.id.ev, R.id.ev2);
		String[] labels = {"특정주", "특정주일", "연 간", "특정일"};
		int[] icons = {R.drawable.w_1, R.drawable.w_2, R.drawable.w_4, R.drawable.w_3};
		for (int t = 0; t < 4; t++) {
			ShadowTabHost.ShadowTabSpec s = spec(in, "tab" + (t + 1));
			assertEquals(labels[t], s.getIndicatorLabel());
			assertEquals(icons[t], shadowOf(s.getIndicatorIcon()).getCreatedFromResId());
		}
		String wday = in.getResources().getStringArray(R.array.week)[dow];
		String lunarDay = lunarDayOfToday(in);

		in = enter(in, "tab1", "주행사", R.id.wth, week, R.id.wek, dow);
		assertEquals("등록완료!!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("주행사 매월 " + week + "번째주 " + wday), rows(tab(in, "tab1"), R.id.listView_wt));
		in = enter(in, "tab2", "주일행사", R.id.nwth, nth, R.id.nwek, dow);
		String nthText = in.getResources().getStringArray(R.array.nweekth)[nth];
		assertEquals(List.of("주일행사 매월 " + nthText + " " + wday), rows(tab(in, "tab2"), R.id.listView_wx));
		in = enter(in, "tab3", "연간행사", R.id.mth, c.get(Calendar.MONTH) + 1, R.id.wth, week, R.id.wek, dow);
		assertEquals(List.of(String.format("연간행사 %1$tm월 %2$d번째주 %3$s", c, week, wday)),
				rows(tab(in, "tab3"), R.id.listView_wc));
		in = enter(in, "tab4", "일행사", R.id.wth, Integer.parseInt(lunarDay), R.id.wek, 3, R.id.lun);
		assertEquals(List.of("일행사 음 매월 " + lunarDay + "일 부터 3일간"), rows(tab(in, "tab4"), R.id.listView_wd));

		// This month (ev3, then ol3 from the cache), and the next 7 days (al3): each falls today.
		List<String> expected = new ArrayList<>();
		for (String n : new String[] {"주행사", "주일행사", "연간행사", "일행사"}) {
			expected.add(n + " " + mmdd + " " + wday + " 오늘");
		}
		Activity month = menu(R.id.ev, R.id.ev3);
		assertTrue(month instanceof AV_evmonthly);
		assertTrue(Host.restart(month)); // the user leaves the list and comes back
		assertTrue(lines(month, R.id.listViewLog).containsAll(expected));
		// the daily builder rebuilds that cache and ends, so that the next day's command reads its own day
		Service builder = Host.startService(new Intent(AV_dataBuilder_ev.ACTION_UPDATE).setPackage(main.getPackageName()));
		assertTrue(shadowOf(builder).isStoppedBySelf());
		month = menu(R.id.ol, R.id.ol3);
		assertTrue(month instanceof AV_evmonthly);
		assertTrue(lines(month, R.id.listViewLog).containsAll(expected));
		Activity next7 = menu(R.id.al, R.id.al3);
		assertTrue(next7 instanceof AV_evchdview);
		assertEquals("6일 이내에 다가오는 행사 내역", ((TextView) next7.findViewById(R.id.topinfo)).getText().toString());
		assertTrue(Host.restart(next7));
		List<String> seven = lines(next7, R.id.listViewLog);
		assertEquals(4, seven.size());
		assertTrue(seven.containsAll(expected));

		// the event notification's tap opens the same list
		Host.startService(new Intent("com.kial.action.EVENT_UPDATE").setPackage(main.getPackageName()));
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertTrue(n.tickerText.toString().contains(", " + wday + "\n"));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AV_evchdview.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void anEmptyNameOrNothingChosenKeepsTheTabWithItsDialog() {
		Activity in = menu(R.id.ev, R.id.ev2);
		String[] unchosen = {"몇 번째 주 인가요???", "몇 번째 주 인가요???", "몇 월 인까요???", "며칠부터죠???"};
		for (int t = 0; t < 4; t++) {
			Activity form = tab(in, "tab" + (t + 1));
			assertEquals(NO_NAME, press(form, R.id.btn_input));
			assertFalse(form.isFinishing());
			((EditText) form.findViewById(R.id.name)).setText("행사");
			assertEquals(unchosen[t], press(form, R.id.btn_input));
			assertFalse(form.isFinishing());
		}
		assertEquals(0, count("SELECT * FROM btable"));
	}

	@Test
	public void anEditChangesTheRowAndADeleteRemovesIt() {
		Activity in = menu(R.id.ev, R.id.ev2);
		// tab, list, the modifier's weekday (wd: period) spinner, its save button, the row once edited
		Object[][] kinds = {
			{"tab1", R.id.listView_wt, R.id.wek, R.id.btn_input, "나 매월 2번째주 수요일"},
			{"tab2", R.id.listView_wx, R.id.nwek, R.id.btn_input, "나 매월 마지막 수요일"},
			{"tab3", R.id.listView_wc, R.id.wek, R.id.btn_input, "나 05월 2번째주 수요일"},
			{"tab4", R.id.listView_wd, R.id.wek, R.id.btn_mod, "나 양 매월 09일 부터 4일간"},
		};
		in = enter(in, "tab1", "가", R.id.wth, 2, R.id.wek, 2);
		in = enter(in, "tab2", "가", R.id.nwth, 6, R.id.nwek, 2);
		in = enter(in, "tab3", "가", R.id.mth, 5, R.id.wth, 2, R.id.wek, 2);
		in = enter(in, "tab4", "가", R.id.wth, 9, R.id.wek, 2, R.id.sol);
		for (Object[] kind : kinds) {
			Activity form = tab(in, (String) kind[0]);
			assertTrue(Host.restart(form)); // the user leaves the tab and comes back
			choose(form, (Integer) kind[1], DialogInterface.BUTTON_POSITIVE);
			Activity mod = Host.follow(form);
			assertTrue(Host.restart(mod));
			assertEquals("가", text(mod, R.id.name));
			((EditText) mod.findViewById(R.id.name)).setText("");
			assertEquals(NO_NAME, press(mod, (Integer) kind[3]));
			assertFalse(mod.isFinishing());
			((EditText) mod.findViewById(R.id.name)).setText("나");
			pick(mod, (Integer) kind[2], 4);
			assertEquals(null, press(mod, (Integer) kind[3]));
			assertEquals("수정하였습니다.", ShadowToast.getTextOfLatestToast());
			in = Host.follow(mod);
			assertTrue(in instanceof AV_eventInput);
			// the loaded values stay where the spinners were left at their prompts
			assertEquals(List.of(kind[4]), rows(tab(in, (String) kind[0]), (Integer) kind[1]));
		}
		assertEquals(0, count("SELECT * FROM dtable WHERE flag = 'uf' AND date <> 'changed'"));

		Activity form = tab(in, "tab4");
		choose(form, R.id.listView_wd, DialogInterface.BUTTON_NEUTRAL);
		in = Host.follow(form);
		assertTrue(rows(tab(in, "tab4"), R.id.listView_wd).isEmpty());
		assertEquals(3, count("SELECT * FROM btable"));
	}

	@Test
	public void theSettingsShowTheKeysThatTheServiceReads() {
		Activity s = menu(R.id.ev, R.id.ev4);
		assertTrue(s instanceof AV_evsettings);
		for (int i = 0; i <= 6; i++) {
			CheckBoxPreference p = (CheckBoxPreference) ((AV_evsettings) s).findPreference("ev" + i);
			assertTrue(p.isChecked());
			assertTrue(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("ev" + i, false));
		}
	}

	// --- the host's part and reading screens ---

	private Activity menu(int panel, int button) {
		main.findViewById(panel).performClick();
		main.findViewById(button).performClick();
		return Host.follow(main);
	}

	private static ShadowTabHost.ShadowTabSpec spec(Activity in, String tag) {
		return Shadow.extract(shadowOf(((TabActivity) in).getTabHost()).getSpecByTag(tag));
	}

	/** Creates the tab's activity with the Intent the tab host recorded, as the host would. */
	@SuppressWarnings("unchecked")
	private static Activity tab(Activity in, String tag) {
		Intent i = spec(in, tag).getContentAsIntent();
		try {
			return Host.launch((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills the tab's form (spinner id, position pairs; a last odd id is a radio button), saves. */
	private static Activity enter(Activity in, String tag, String name, int... picks) {
		Activity form = tab(in, tag);
		((EditText) form.findViewById(R.id.name)).setText(name);
		for (int i = 0; i + 1 < picks.length; i += 2) {
			pick(form, picks[i], picks[i + 1]);
		}
		if (picks.length % 2 == 1) {
			form.findViewById(picks[picks.length - 1]).performClick();
		}
		assertEquals(null, press(form, R.id.btn_input));
		assertTrue(form.isFinishing());
		return Host.follow(form);
	}

	private static void pick(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button; gives the message of the dialog it showed, or null. */
	private static String press(Activity a, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || d == before) {
			return null;
		}
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	/** Taps the list's first row and a button of its edit/delete dialog. */
	private static void choose(Activity form, int list, int button) {
		ListView lv = form.findViewById(list);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("   수정  -  삭제", shadowOf(d).getTitle().toString());
		d.getButton(button).performClick();
	}

	/** The shown texts of each row of an input tab's list. */
	private static List<String> rows(Activity form, int list) {
		return texts((ListView) form.findViewById(list), R.id.avn, R.id.avy, R.id.avd, R.id.avl, R.id.avf, R.id.yun);
	}

	/** The shown texts of each row of the month's or the 7 days' list. */
	private static List<String> lines(Activity a, int list) {
		return texts((ListView) a.findViewById(list), R.id.cm01, R.id.cm02, R.id.cm03, R.id.cm07);
	}

	private static List<String> texts(ListView lv, int... ids) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			StringBuilder b = new StringBuilder();
			for (int id : ids) {
				String t = ((TextView) v.findViewById(id)).getText().toString();
				if (!t.isEmpty()) {
					b.append(b.length() > 0 ? " " : "").append(t);
				}
			}
			out.add(b.toString());
		}
		return out;
	}

	/** Today's lunar day of month ("08"), from the app's own day table. */
	private String lunarDayOfToday(Activity a) {
		AV_dbHelper2 h = new AV_dbHelper2(a);
		Cursor k = h.getReadableDatabase().rawQuery("SELECT date FROM ctable WHERE week = ?",
				new String[] {String.format("%1$tF", c)});
		k.moveToNext();
		String d = k.getString(0).substring(8, 10);
		h.close();
		return d;
	}

	private int count(String sql) {
		AV_dbHelper h = new AV_dbHelper(main);
		int n = h.getReadableDatabase().rawQuery(sql, null).getCount();
		h.close();
		return n;
	}
}
