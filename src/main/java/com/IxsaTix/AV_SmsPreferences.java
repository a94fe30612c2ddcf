/*
 * Shows the preference screen from R.xml.sms_message. When the launching intent's isKey extra
 * equals isData, the activity loads the screen and finishes at once. Any other value, or none,
 * leaves the screen open.
 */
package com.IxsaTix;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_SmsPreferences extends PreferenceActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    Intent intent = getIntent();
		String caller = intent.getStringExtra("isKey");
		if (caller == null) {
		    addPreferencesFromResource(R.xml.sms_message);
	    } else if (caller.equals("isData")) {
			addPreferencesFromResource(R.xml.sms_message);
			this.finish();
		} else {
			addPreferencesFromResource(R.xml.sms_message);
		}
	}
}
