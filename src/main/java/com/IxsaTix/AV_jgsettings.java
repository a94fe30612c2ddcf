/*
 * Displays an editable preference screen inflated from the jgsettings XML resource.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_jgsettings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.jgsettings);
	}

}
