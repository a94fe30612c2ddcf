/*
 * Shows the preference screen defined in the prsettings XML; the framework saves each change to
 * shared preferences.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_ijsettings extends PreferenceActivity {
          
	            @Override
	            public void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);

             addPreferencesFromResource(R.xml.prsettings);
    }
}
