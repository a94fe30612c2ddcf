/*
 * Shows a settings screen whose preferences are inflated from the av_widget_setting XML resource.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_widgetsettings extends PreferenceActivity{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.av_widget_setting);
		
	}

}
