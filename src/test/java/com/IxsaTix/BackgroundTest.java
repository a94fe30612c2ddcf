/*
 * Tests the main menu's background picker under Robolectric with native graphics, so that bitmaps
 * can be compared pixel for pixel. Each test taps the bgr button, follows it to
 * AV_backgroundColor, and then picks either a bundled swatch or a gallery picture. It then follows
 * the picker back to MainScreen and compares the drawn background with the expected bitmap. stored
 * reads the single background row from dtable: the picture path in its year column and the swatch
 * code in its date column.
 */
package com.IxsaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.IxsaTix.stubs.MediaStoreStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The main menu's background picker (bgr → AV_backgroundColor). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

	/**
	 * The open picker screen, whose context the stored helper also uses for its database.
	 */
	private Activity picker;

	@Before
	public void openPicker() {
		Host.boot();
		Activity m = Host.launch(AV_introScreen.class);
		// The menu button starts the picker, and the follow step returns the screen that the tap
		// opened.
		m.findViewById(R.id.bgr).performClick();
		picker = Host.follow(m);
		assertTrue(picker instanceof AV_backgroundColor);
	}

	@Test
	public void swatchStoresItsCodeAndMainScreenShowsIt() {
		// A plain swatch needs no picture: its code alone is stored, and the main screen draws the
		// bundled drawable with the same number.
		picker.findViewById(R.id.bgr05).performClick();
		Activity m = Host.follow(picker);
		assertTrue(m instanceof MainScreen);
		assertEquals("05", stored()[1]);
		Bitmap shown = ((BitmapDrawable) m.findViewById(R.id.mscreen).getBackground()).getBitmap();
		// sameAs compares size, config and every pixel, so the shown background must be that exact
		// resource.
		assertTrue(shown.sameAs(BitmapFactory.decodeResource(m.getResources(), R.drawable.bgrnd_x05)));
	}

	@Test
	public void galleryPictureIsStoredAndShown() throws Exception {
		// A real PNG is written to external storage and registered in a stub media store, so the
		// media store's path lookup for the chosen URI finds this file.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
		f.getParentFile().mkdirs();
		Bitmap pic = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.rgb(200, 40, 90));
		try (FileOutputStream o = new FileOutputStream(f)) {
			pic.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		Uri uri = picker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);

		picker.findViewById(R.id.bgr01).performClick();
		// Swatch 01 stores its code at once, before the gallery answers.
		assertEquals("01", stored()[1]);
		// The picker asks for any image through a chooser, which wraps a GET_CONTENT Intent and
		// carries the title from s_select_base.
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(picker.getString(R.string.s_select_base), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		// Answering with the media-store URI makes the picker store the file's path and return to
		// the main screen, which decodes that file.
		shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
		Activity m = Host.follow(picker);
		assertTrue(m instanceof MainScreen);
		assertEquals(f.getPath(), stored()[0]);
		Bitmap shown = ((BitmapDrawable) m.findViewById(R.id.mscreen).getBackground()).getBitmap();
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(f.getPath())));
	}

	@Test
	public void pictureFromOutsideTheMediaStoreLeavesTheDefaultBackground() {
		picker.findViewById(R.id.bgr01).performClick();
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		// A downloaded picture, picked through the downloads' own provider: no media-store row.
		shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/12")));
		Activity m = Host.follow(picker);
		assertTrue(m instanceof MainScreen);
		// With no path stored, the code 01 stays and the main screen falls back to the default
		// drawable bgrnd_00.
		assertNull(stored()[0]);
		assertEquals("01", stored()[1]);
		Bitmap shown = ((BitmapDrawable) m.findViewById(R.id.mscreen).getBackground()).getBitmap();
		assertTrue(shown.sameAs(BitmapFactory.decodeResource(m.getResources(), R.drawable.bgrnd_00)));
	}

	/** The path (year) and code (date) of the background row, as MainScreen reads them. */
	private String[] stored() {
		AV_dbHelper h = new AV_dbHelper(picker);
		// Exactly one row matches the background's option value. The assertion fails at once if a
		// pick added a second row or none.
		Cursor c = h.getReadableDatabase().rawQuery("SELECT year, date FROM dtable WHERE option = 999999", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String[] r = { c.getString(0), c.getString(1) };
		c.close();
		h.close();
		return r;
	}
}
