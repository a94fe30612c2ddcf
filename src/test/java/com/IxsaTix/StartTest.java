/*
 * Boots the host, launches the intro screen and expects it to end on MainScreen, printing the
 * screens Host passed through. With native graphics, the main screen's decor view is drawn into a
 * bitmap and saved as target/mainscreen.png before kn's visibility is checked.
 */
package com.IxsaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start, as README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherReachesMainMenu() throws Exception {
		Host.boot();
		Activity a = Host.launch(AV_introScreen.class);
		System.out.println("Screens passed: " + Host.passed);
		assertTrue(a instanceof MainScreen);
		View v = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/mainscreen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.kn).getVisibility());
	}
}
