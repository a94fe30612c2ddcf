/*
 * Settings screen built entirely from the alsettings preference XML. It stores the "ampm", "hour"
 * and "minute" values that the alarm schedulers read.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;

public class AV_alsettings extends PreferenceActivity {
	TextView textHour;
	TextView textMinuit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.alsettings);
	}
}
