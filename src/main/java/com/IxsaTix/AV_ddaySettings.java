/*
 * Shows a preference screen built entirely from the ddaysettings XML resource.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_ddaySettings extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.ddaysettings);

	}
}
