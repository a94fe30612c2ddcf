/*
 * Drives the backup, restore, import and export buttons under Robolectric and checks the toasts
 * and dialogs each one shows. It also checks what lands on external storage in the SampleWorks
 * folder and in atable. Backup copies the database and the preferences file there, and restore
 * copies them back after a confirmation. The PC and Pro imports read text files of fixed-width
 * lines into atable, and export writes atable out in the PC line form. The helpers answer the
 * dialog on screen, read atable rows as name|year|date|lunar|option|flag, or run raw SQL through a
 * new AV_dbHelper on the application context.
 */
package com.IxsaTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Backup, restore, import from the PC and Pro files, and export, from their buttons. */
@RunWith(RobolectricTestRunner.class)
public class BackupImportTest {

	/**
	 * The intro screen whose ct buttons open the backup, restore and import jobs.
	 */
	Activity main;
	/**
	 * The PC import file. Opening the import menu must leave it in place, holding the bundled
	 * sample asset.
	 */
	File pc;

	@Before
	public void start() {
		Host.boot();
		main = Host.launch(AV_introScreen.class);
		// The backup folder and the PC import file share the same directory under external
		// storage.
		pc = new File(Environment.getExternalStorageDirectory(), "SampleWorks/com.IxsaTix/AVreminder35.txt");
	}

	@Test
	public void backupThenRestoreBringsBackADeletedAnniversary() throws Exception {
		// Before any backup exists, restore has nothing to copy and says so with a toast.
		main.findViewById(R.id.ct4).performClick();
		Host.follow(main);
		assertEquals("복원할 화일이 없습니다.", ShadowToast.getTextOfLatestToast());

		// An anniversary added before the first backup, so that the restore has something to bring
		// back.
		OverviewTest.insert("atable", "할머니 생신", "1940-", "11-02", "", "음", " ", "생");
		main.findViewById(R.id.ct3).performClick();
		Host.follow(main);
		assertEquals("데이타 백업 성공 !!.\n            추카추카", ShadowToast.getTextOfLatestToast());
		File folder = new File(Environment.getExternalStorageDirectory(), "SampleWorks/com.IxsaTix");
		assertTrue(new File(folder, "AVreminder35.db").exists());
		// The first backup writes both the database and the preferences file, with no question
		// asked.
		assertTrue(new File(folder, "com.IxsaTix_preferences.xml").exists());

		// A second backup asks before it overwrites.
		main.findViewById(R.id.ct3).performClick();
		Host.follow(main);
		// Once a backup exists, ct3 first asks to overwrite, and only the positive answer copies
		// the database again.
		assertEquals("이미 백업 DB화일이 있네요.\n            덮어쓸까요?", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("DB 백업 성공 !!.\n            추카추카", ShadowToast.getTextOfLatestToast());
		// Declined, it leaves the whole backup as it was, the settings' file too.
		File prefs = new File(folder, "com.IxsaTix_preferences.xml");
		// The backup preferences file is read and then the live setting is changed. After a
		// negative answer the file must still hold the old bytes, which shows the settings file
		// was not copied either.
		byte[] kept = Files.readAllBytes(prefs.toPath());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("hour", "07시").commit();
		main.findViewById(R.id.ct3).performClick();
		Host.follow(main);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(kept, Files.readAllBytes(prefs.toPath()));

		// The row is deleted from the live database only, so the backup copy is the only place
		// that still holds it.
		sql("DELETE FROM atable WHERE name = '할머니 생신'");
		assertEquals(0, rows("할머니 생신").size());
		main.findViewById(R.id.ct4).performClick();
		Host.follow(main);
		assertEquals("데이타를 복원합니다.", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("데이타 복원 성공 !!.\n            추카추카", ShadowToast.getTextOfLatestToast());
		assertEquals("[할머니 생신|1940-|11-02|음| |생]", rows("할머니 생신").toString());
		// The restored database also carries a dtable row named "changed" with flag uf, which the
		// test reads as a sign that the copy came from the backup file.
		assertEquals("[changed|changed|changed|changed|changed|uf]", rows("changed", "dtable").toString());
	}

	@Test
	public void backupOrRestoreThatCannotCopySaysSo() throws Exception {
		File works = new File(Environment.getExternalStorageDirectory(), "SampleWorks");
		// A file where the backup folder belongs: the first backup cannot be written.
		assertTrue(works.createNewFile());
		main.findViewById(R.id.ct3).performClick();
		assertSame(main, Host.follow(main));
		assertEquals("데이타 백업 실패 !!.", ShadowToast.getTextOfLatestToast());

		// A folder where the backup database belongs: neither an overwrite nor a restore can open it.
		works.delete();
		// A directory in the backup file's place exists but cannot be opened as a file. The
		// overwrite question still appears, and then both the backup and the restore fail.
		new File(works, "com.IxsaTix/AVreminder35.db").mkdirs();
		main.findViewById(R.id.ct3).performClick();
		Host.follow(main);
		assertEquals("이미 백업 DB화일이 있네요.\n            덮어쓸까요?", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("DB 백업 실패 !!.", ShadowToast.getTextOfLatestToast());

		OverviewTest.insert("atable", "할머니 생신", "1940-", "11-02", "", "음", " ", "생");
		main.findViewById(R.id.ct4).performClick();
		Host.follow(main);
		assertEquals("데이타를 복원합니다.", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("데이타 복원 실패 !!.", ShadowToast.getTextOfLatestToast());
		// A failed restore leaves the live database as it was, so the row inserted just before is
		// still there once.
		assertEquals(1, rows("할머니 생신").size());
		// Without a current database the restore runs at once.
		main.getDatabasePath("AVreminder35.db").delete();
		main.findViewById(R.id.ct4).performClick();
		assertSame(main, Host.follow(main));
		assertEquals("데이타 복원 실패 !!.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pcImportAddsTheLinesBesideTheSample() throws Exception {
		Activity menu = openImport();
		byte[] asset;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("AVreminder35.txt")) {
			asset = in.readAllBytes();
		}
		// Opening the import menu copies the bundled asset to the PC file byte for byte.
		assertArrayEquals(asset, Files.readAllBytes(pc.toPath()));
		try (FileOutputStream o = new FileOutputStream(pc, true)) {
			// Each PC line is a ten-character date, a 양 or 음 mark, an option character and a flag
			// character, then the name. "2011-06-02양 축아버지 제사" splits into "2011-", "06-02", 양, "
			// ", 축 and "아버지 제사". The lines end in CRLF.
			o.write("2011-06-02양 축아버지 제사\r\n1967-12-29음윤생어머니 생신\r\n".getBytes(StandardCharsets.UTF_8));
		}
		int before = rows("%").size();
		menu.findViewById(R.id.impc).performClick();
		assertEquals("PC로부터 데이타를 가져옵니다. 할까요?", answer(DialogInterface.BUTTON_POSITIVE));
		Host.follow(menu);
		assertEquals("[아버지 제사|2011-|06-02|양| |축]", rows("아버지 제사").toString());
		assertEquals("[어머니 생신|1967-|12-29|음|윤|생]", rows("어머니 생신").toString());
		// The import adds its two lines beside the existing rows and replaces none of them.
		assertEquals(before + 2, rows("%").size());

		menu.findViewById(R.id.txt).performClick();
		ListActivity help = (ListActivity) Host.follow(menu);
		// The txt button lists help rows for the file format; two are expected.
		assertEquals(2, help.getListAdapter().getCount());
	}

	@Test
	public void proImportAddsItsLines() throws Exception {
		Activity menu = openImport();
		File pro = new File(Environment.getExternalStorageDirectory(), "SampleWorks/com.AV_reminder/AVreminder18.txt");
		pro.getParentFile().mkdirs();
		// A Pro line has no year, option or flag: "03-15양결혼기념일" is stored with year "0000-", an
		// empty option and flag 축.
		Files.write(pro.toPath(), "03-15양결혼기념일\n11-02음할머니 생신\n".getBytes(StandardCharsets.UTF_8));
		menu.findViewById(R.id.impro).performClick();
		assertEquals("기념일 알리미 프로부터 데이타를 가져옵니다. 할까요?", answer(DialogInterface.BUTTON_POSITIVE));
		Host.follow(menu);
		assertEquals("[결혼기념일|0000-|03-15|양||축]", rows("결혼기념일").toString());
		assertEquals("[할머니 생신|0000-|11-02|음||축]", rows("할머니 생신").toString());
	}

	@Test
	public void importsSayWhenTheFileIsMissingOrALineIsShort() throws Exception {
		Activity menu = openImport();
		// A trailing empty line is too short to parse, so the whole import reports failure.
		Files.write(pc.toPath(), "2011-06-02양 축아버지 제사\r\n\r\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		importFrom(menu, R.id.impc);
		assertEquals("데이타 가져오기 실패 !!", ShadowToast.getTextOfLatestToast());
		pc.delete();
		// With the file deleted, the import reports the missing file instead.
		importFrom(menu, R.id.impc);
		assertEquals("데이타 화일이 없네그려!.", ShadowToast.getTextOfLatestToast());

		File pro = new File(Environment.getExternalStorageDirectory(), "SampleWorks/com.AV_reminder/AVreminder18.txt");
		pro.getParentFile().mkdirs();
		Files.write(pro.toPath(), "03-15양결혼기념일\n\n".getBytes(StandardCharsets.UTF_8));
		importFrom(menu, R.id.impro);
		assertEquals("데이타 가져오기 실패 !!", ShadowToast.getTextOfLatestToast());
		pro.delete();
		importFrom(menu, R.id.impro);
		assertEquals("데이타 화일이 없네그려!.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportedLinesImportBackIntoTheSameRows() {
		// A folder where the export file belongs: nothing is written, and the export says so.
		pc.mkdirs();
		Host.launch(AV_exportdata.class);
		assertEquals("데이타 화일이 없습니다.", ShadowToast.getTextOfLatestToast());
		pc.delete();

		OverviewTest.insert("atable", "어머니 생신", "1967-", "12-29", "", "음", "윤", "생");
		// As the Pro import stores it, with an empty option.
		OverviewTest.insert("atable", "결혼기념일", "0000-", "03-15", "", "양", "", "축");
		List<String> before = rows("%");
		// The export screen writes atable and reports completion as soon as it starts, with no
		// button press.
		Host.launch(AV_exportdata.class);
		assertEquals("데이타 기록 완료 !!", ShadowToast.getTextOfLatestToast());
		assertTrue(pc.exists());

		Activity menu = openImport();
		menu.findViewById(R.id.impc).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.follow(menu);
		// Importing the exported lines doubles every row, so the expected list is the rows before,
		// twice.
		List<String> expected = new ArrayList<>(before);
		expected.addAll(before);
		// The export writes an empty option as a one-character field, and the import reads it back
		// as a single space, so only the imported copy of 결혼기념일 differs.
		expected.set(expected.lastIndexOf("결혼기념일|0000-|03-15|양||축"), "결혼기념일|0000-|03-15|양| |축");
		// Both lists are sorted because the query order is not part of what is tested.
		Collections.sort(expected);
		List<String> after = rows("%");
		Collections.sort(after);
		assertEquals(expected, after);
	}

	private Activity openImport() {
		// ct5 opens AV_importdata. Opening it must also leave the PC file in place, which the
		// import tests use.
		main.findViewById(R.id.ct5).performClick();
		Activity menu = Host.follow(main);
		assertTrue(menu instanceof AV_importdata);
		assertTrue(pc.exists());
		return menu;
	}

	/** Presses the menu's import button, confirms, and follows the import. */
	private static void importFrom(Activity menu, int button) {
		menu.findViewById(button).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.follow(menu);
	}

	/** Presses the button of the dialog on screen and returns the dialog's message. */
	private static String answer(int button) {
		// The message is read before the click, because the click dismisses the dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(button).performClick();
		// Lets the work started by the answer finish before the caller checks toasts or rows.
		Host.settle();
		return message;
	}

	private static List<String> rows(String name) {
		return rows(name, "atable");
	}

	/** The rows whose name is like the given one, as name|year|date|lunar|option|flag. */
	private static List<String> rows(String name, String table) {
		// A new helper on the application context each time, closed afterwards, so no connection
		// outlives the call.
		AV_dbHelper h = new AV_dbHelper(RuntimeEnvironment.getApplication());
		Cursor c = h.getReadableDatabase().rawQuery(
				"SELECT name, year, date, lunar, option, flag FROM " + table + " WHERE name LIKE ?", new String[] {name});
		List<String> out = new ArrayList<>();
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder(c.getString(0));
			// Columns 1 to 5 follow the name, each after a bar, which gives the six-field form the
			// assertions compare.
			for (int i = 1; i < 6; i++) {
				b.append('|').append(c.getString(i));
			}
			out.add(b.toString());
		}
		c.close();
		h.close();
		return out;
	}

	/**
	 * Runs one statement on the live database through its own helper and closes it again.
	 */
	private static void sql(String s) {
		AV_dbHelper h = new AV_dbHelper(RuntimeEnvironment.getApplication());
		h.getWritableDatabase().execSQL(s);
		h.close();
	}
}
