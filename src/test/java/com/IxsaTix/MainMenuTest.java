/*
 * Starts the app from its intro screen and checks the jobs of the MainScreen it reaches: category
 * buttons and flings that change which panel is visible, the quit dialog on back, a row the app
 * seeds into its database, and screens opened from buttons. The start method boots and launches
 * afresh before each test, so m is always the MainScreen that Host.launch followed to. Each screen
 * opened from it is reached by a button click followed by Host.follow, which creates whatever the
 * click started.
 */
package com.IxsaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainScreen's own jobs and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * The panels are in the same order as the category buttons in the first test, so buttons[i]
	 * shows PANELS[i]; mmenu is last and is shown by the ninth button and by a downward fling.
	 */
	private static final int[] PANELS = { R.id.rt1, R.id.rt2, R.id.rt3, R.id.rt4, R.id.rt5, R.id.rt6, R.id.rt7,
			R.id.rt8, R.id.rt9, R.id.mmenu };

	private Activity m;

	@Before
	public void start() {
		Host.boot();
		// Host.launch follows the intro screen to the activity it starts, so this check holds only
		// if the intro starts MainScreen and MainScreen stays open.
		m = Host.launch(AV_introScreen.class);
		assertTrue(m instanceof MainScreen);
	}

	@Test
	public void categoryButtonShowsItsPanelAndHidesTheOthers() {
		int[] buttons = { R.id.kn, R.id.ij, R.id.ev, R.id.al, R.id.ol, R.id.ct, R.id.pr, R.id.pn, R.id.dd };
		for (int i = 0; i < buttons.length; i++) {
			m.findViewById(buttons[i]).performClick();
			assertShown(PANELS[i]);
		}
		// After ss no panel is visible; 0 matches no id in PANELS, so assertShown expects every
		// panel to be hidden.
		m.findViewById(R.id.ss).performClick();
		assertShown(0);
	}

	@Test
	public void swipePagesAndOtherFlingOpensTheMenu() {
		m.findViewById(R.id.kn).performClick();
		// Each fling covers 200 px along one axis; horizontal flings page through the panels
		// starting from rt1, and the downward fling shows mmenu.
		fling(300, 200, 100, 200); // to the left: next page
		assertShown(R.id.rt2);
		fling(100, 200, 300, 200); // to the right: back
		assertShown(R.id.rt1);
		fling(200, 100, 200, 400); // downwards
		assertShown(R.id.mmenu);
	}

	@Test
	public void backAsksAndQuitEnds() {
		m.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("기알을 종료 할까요?", shadowOf(d).getTitle().toString());
		assertEquals("종료", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle idles the main looper, so anything the click posted has run before the finish is
		// checked.
		Host.settle();
		assertTrue(m.isFinishing());
	}

	@Test
	public void defaultBackgroundRowIsWrittenOnceOverTwoLaunches() {
		// Finishing and launching again runs the intro's start-up a second time against the same
		// database; the count of one shows that the '999999' row was not added twice.
		m.finish();
		m = Host.launch(AV_introScreen.class);
		AV_dbHelper h = new AV_dbHelper(m);
		Cursor c = h.getReadableDatabase().rawQuery("SELECT date FROM dtable WHERE option = '999999'", null);
		assertEquals(1, c.getCount());
		c.close();
		h.close();
	}

	@Test
	public void anniversarySettingsShowAv0ToAv7() {
		m.findViewById(R.id.kn).performClick();
		m.findViewById(R.id.kn4).performClick();
		// follow returns the settings screen because kn4 started it last and it did not finish
		// itself.
		PreferenceActivity s = (PreferenceActivity) Host.follow(m);
		assertTrue(s instanceof AV_avsettings);
		for (int i = 0; i <= 7; i++) {
			CheckBoxPreference p = (CheckBoxPreference) s.findPreference("av" + i);
			assertTrue(p.isChecked());
		}
	}

	@Test
	public void informationScreensOpenWithTheirText() {
		m.findViewById(R.id.fns).performClick();
		Activity a = Host.follow(m);
		assertTrue(a instanceof AV_information);
		assertTrue(text(a).contains(m.getString(R.string.app_name)));
		assertTrue(text(a).contains(m.getString(R.string.version)));
		m.findViewById(R.id.ev).performClick();
		m.findViewById(R.id.ev1).performClick();
		Activity e = Host.follow(m);
		assertTrue(e instanceof AV_evinfo);
		for (String kind : new String[] { "특정주:", "특정주일:", "연 간:", "특정일:" }) {
			assertTrue(kind, text(e).contains(kind));
		}
	}

	@Test
	public void memoListShowsTitleAndText() {
		m.findViewById(R.id.pn).performClick();
		m.findViewById(R.id.pn1).performClick();
		Activity e = Host.follow(m);
		((EditText) e.findViewById(R.id.name)).setText("장보기");
		((EditText) e.findViewById(R.id.memo)).setText("우유, 달걀");
		e.findViewById(R.id.btn_input).performClick();
		// This follow creates whatever the save started and lets its database work finish before
		// the list is opened.
		Host.follow(e);
		m.findViewById(R.id.pn2).performClick();
		Activity l = Host.follow(m);
		assertTrue(l instanceof AV_memoji_listview);
		ListView lv = (ListView) l.findViewById(R.id.listViewLog);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("장보기", ((TextView) row.findViewById(R.id.avn)).getText().toString());
		assertEquals("우유, 달걀", ((TextView) row.findViewById(R.id.avd)).getText().toString());
	}

	/** Only the given panel (0: none) is visible. */
	private void assertShown(int panel) {
		for (int id : PANELS) {
			// The panel's resource entry name labels the failure, so it shows which panel has the
			// wrong visibility.
			assertEquals(m.getResources().getResourceEntryName(id), id == panel,
					m.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	private void fling(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// All three events share t as their down time and are stamped 20 and 40 ms later, so the
		// gesture has a duration as well as a 200 px span.
		m.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		m.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private static String text(Activity a) {
		// This assumes the screen's layout is a single TextView placed directly in the content
		// frame; any other layout fails the cast.
		return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
