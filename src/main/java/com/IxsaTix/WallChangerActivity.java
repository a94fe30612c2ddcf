package com.IxsaTix;

import android.app.Activity;

/**
 * Base of the background picker: an Activity that hands out its resource strings.
 */
public class WallChangerActivity extends Activity {

	// The chooser title is a plain resource string.
	protected String getResourceString(int id) {
		return getString(id);
	}
}
